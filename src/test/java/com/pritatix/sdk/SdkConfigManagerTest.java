/*
 * Tests how SdkConfigManager loads its configuration and keeps privacy consent records, against
 * the server reached through the http proxy that AppTestSupport.setUp sets. A signed remote answer
 * is used and saved to disk; a bad token or an error answer falls back to the bundled local
 * config; a game with no local config is invalid. Consent records are kept per channel, a record
 * file that cannot be read counts as none and is removed, and a privacy report calls back even
 * when no server answers.
 */
package com.pritatix.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import com.pritatix.sdk.bean.UserBean;
import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.util.JsonUtil;
import com.pritatix.sdk.util.PropertiesUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.valnotor.android.javascript.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SdkConfigManagerTest {

    private Context mContext;

    @Before
    public void setUp() throws Exception {
        // Points the http proxy at the shared server and clears captured output before each test.
        AppTestSupport.setUp();
        mContext = RuntimeEnvironment.getApplication();
        // Reloads the properties, so a channel set by an earlier test does not carry over.
        PropertiesUtil.init(mContext);
    }

    /**
     * Builds a fresh manager through the private constructor, so each config test starts without
     * state loaded by another; the privacy tests use the shared getInstanse instead.
     */
    private static SdkConfigManager newManager() throws Exception {
        Constructor<SdkConfigManager> constructor = SdkConfigManager.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        return constructor.newInstance();
    }

    private int initConfig(SdkConfigManager manager) throws Exception {
        // The callback may run on another thread, so the status is handed over through a blocking
        // queue.
        final BlockingQueue<Integer> status = new LinkedBlockingQueue<>();
        manager.initConfig(mContext, new Callable<Integer>() {
            @Override
            public void call(Integer integer) {
                status.add(integer);
            }
        });
        // poll returns null after 20 seconds without a status, and unboxing that null to int
        // throws, so a missing callback fails the test instead of hanging it.
        return status.poll(20, TimeUnit.SECONDS);
    }

    @Test
    public void signedRemoteConfigIsLoadedAndSaved() throws Exception {
        SdkConfigManager manager = newManager();
        assertEquals(SdkConfigManager.STATUS_SUCCESS, initConfig(manager));
        // The notice API comes only from the remote answer; the fallback test below sees null for
        // it.
        assertEquals("http://notice.sdkvendor.example/", manager.getUrlApi("notice"));
        assertEquals(true, manager.getPayConfig("alipay").get("enabled"));
        assertEquals("提示", manager.getResValue(mContext, "lt_remind_text"));
        assertEquals("http://login.sdkvendor.example/login", manager.getLoginUrl());
        File saved = new File(mContext.getFilesDir(), "vendorSdk/" + SdkConfigManager.SDKCONFIG_SAVE_FILE);
        // The save may finish after the status arrives, so this polls up to 100 times at 50 ms, 5
        // seconds in all.
        for (int i = 0; i < 100 && !saved.exists(); i++) {
            Thread.sleep(50);
        }
        assertTrue(saved.exists());
    }

    @Test
    public void badTokenOrErrorAnswerFallsBackToLocalConfig() throws Exception {
        final String[] answer = new String[1];
        // Port 0 lets the system pick a free loopback port for this test's own server.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                // The handler reads the body from the one-element array, so each round of the loop
                // below can change the answer without a new server.
                byte[] body = answer[0].getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        // Only the port moves because setUp already set the proxy host to loopback; the next setUp
        // restores the port of the shared server.
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        try {
            // One answer carries a token that fails the check, the other an error status; both
            // must fall back the same way.
            for (String body : new String[]{"{\"token\":\"0bad\",\"SdkConfig\":\"AAAA\"}", "{\"status\":\"fail\"}"}) {
                answer[0] = body;
                SdkConfigManager manager = newManager();
                // Fallback still reports STATUS_SUCCESS: the notice API stays null while the login
                // URL and the WXShare plug class come from the local config.
                assertEquals(SdkConfigManager.STATUS_SUCCESS, initConfig(manager));
                assertNull(manager.getUrlApi("notice"));
                assertEquals("http://login.sdkvendor.example/login", manager.getLoginUrl());
                assertEquals("standin.plug.StandInPlug", manager.getPlugConfig("WXShare").get("class"));
            }
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void noLocalConfigIsInvalid() throws Exception {
        SdkConfigManager manager = newManager();
        // Sets the private mGame to a game name with no local config, for which init must end in
        // STATUS_INVALID.
        Field game = SdkConfigManager.class.getDeclaredField("mGame");
        game.setAccessible(true);
        game.set(manager, "unknown_game");
        assertEquals(SdkConfigManager.STATUS_INVALID, initConfig(manager));
    }

    @Test
    public void privacyRecordsArePerChannel() throws Exception {
        // Uses the shared instance, whose records are kept per channel; the starting channel
        // begins with no record.
        SdkConfigManager manager = SdkConfigManager.getInstanse();
        assertFalse(manager.isPrivacyPolicyReport());
        manager.addAgreePrivacyPolicyRecord();
        assertTrue(manager.isPrivacyPolicyReport());

        // After switching channels the first channel's record is not seen, and an agree followed
        // by a cancel leaves this channel with none.
        AppTestSupport.setChannel("220002");
        assertFalse(manager.isPrivacyPolicyReport());
        manager.addAgreePrivacyPolicyRecord();
        manager.cancelPrivacyPolicyRecord();
        assertFalse(manager.isPrivacyPolicyReport());

        // Back on channel 110001 the earlier agreement is still there until it is cancelled.
        AppTestSupport.setChannel("110001");
        assertTrue(manager.isPrivacyPolicyReport());
        manager.cancelPrivacyPolicyRecord();
        assertFalse(manager.isPrivacyPolicyReport());

        // A record file whose content the manager cannot read counts as no consent and is deleted
        // by that read.
        File record = new File(Environment.getExternalStorageDirectory(), "pritatix/elona_PrivacyPolicyData.txt");
        try (OutputStream out = new FileOutputStream(record)) {
            out.write("not des".getBytes("UTF-8"));
        }
        assertFalse(manager.isPrivacyPolicyReport());
        assertFalse(record.exists());
    }

    @Test
    public void privacyReportReachesServerAndCallback() throws Exception {
        final BlockingQueue<String> called = new LinkedBlockingQueue<>();
        // A user carrying only the sid s1.
        UserBean user = JsonUtil.getInstance().fromJson("{\"sid\":\"s1\"}", UserBean.class);
        Callable callable = new Callable() {
            @Override
            public void call(Object o) {
                called.add("called");
            }
        };
        // The first report goes to the shared server, which prints a line for gdprAgreeLog.action
        // together with its answer.
        SdkConfigManager.getInstanse().reportPrivacyPolicyPermission(user, true, "positive", callable);
        assertEquals("called", called.poll(10, TimeUnit.SECONDS));
        String line = AppTestSupport.await("gdprAgreeLog.action");
        // The escaped quotes show the click value travels inside a JSON string nested in the
        // request; the line must end with the server's success answer and also hold node 2.
        assertTrue(line, line.contains("\\\"click\\\":\\\"positive\\\"") && line.endsWith("-> {\"status\":\"success\"}"));
        assertNotEquals(-1, line.indexOf("\"node\":\"2\""));

        // A report that reaches no server still calls back.
        ServerSocket closed = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
        // Closing the bound socket leaves a loopback port with nothing listening, so the second
        // report cannot connect yet must still call back.
        closed.close();
        System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        SdkConfigManager.getInstanse().reportPrivacyPolicyPermission(user, false, "cancel", callable);
        assertEquals("called", called.poll(10, TimeUnit.SECONDS));
    }
}
