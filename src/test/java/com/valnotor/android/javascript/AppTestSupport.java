/*
 * Shared test setup for the app: starts one VendorServer for the whole JVM and routes http to it
 * as a proxy, copies everything printed to System.out into a buffer, and starts AppActivity as if
 * consent were given. Tests call setUp before anything else, then read answers with await, which
 * drives the main looper until a matching line is printed.
 */
package com.valnotor.android.javascript;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.provider.Settings;

import com.pritatix.sdk.SdkConstant;
import com.pritatix.sdk.util.PropertiesUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.util.Properties;

import standin.server.VendorServer;

/**
 * The vendor server stand-in behind the JVM's http proxy, the output the engine bridge and the
 * server print, and the app started with consent given.
 */
public final class AppTestSupport {

    private static VendorServer sServer;
    /**
     * Holds all printed output since the last setUp; await and output read it.
     */
    private static final ByteArrayOutputStream sOutput = new ByteArrayOutputStream();

    public static void setUp() throws IOException {
        // The server and the System.out tee are created once per JVM, since a second tee would
        // copy every byte twice.
        if (sServer == null) {
            sServer = new VendorServer();
            final PrintStream console = System.out;
            // Each byte goes to both the buffer and the real console, so output stays visible
            // while tests read it.
            System.setOut(new PrintStream(new OutputStream() {
                @Override
                public void write(int b) {
                    sOutput.write(b);
                    console.write(b);
                }

                @Override
                public void write(byte[] b, int off, int len) {
                    sOutput.write(b, off, len);
                    console.write(b, off, len);
                }
            }, true));
        }
        // The proxy is set on every setUp because some tests point http.proxyPort elsewhere.
        System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
        System.setProperty("http.proxyPort", String.valueOf(sServer.getPort()));
        // Clearing keeps earlier tests' lines out of await; within one test await still matches
        // lines printed before the call, so each wait needs text not printed earlier.
        sOutput.reset();
    }

    /**
     * Sets the channel that the SDK reads from its properties until they are loaded again.
     */
    public static void setChannel(String channel) throws Exception {
        // Writes into the private static properties object, so the change lasts until
        // PropertiesUtil loads them again.
        Field field = PropertiesUtil.class.getDeclaredField("sProperties");
        field.setAccessible(true);
        ((Properties) field.get(null)).setProperty(PropertiesUtil.CHANNEL_TYPE, channel);
    }

    public static String output() {
        return sOutput.toString();
    }

    /**
     * Runs the main looper until a printed line holds text, and returns that line.
     */
    public static String await(String text) {
        // Up to 500 rounds with 20 ms sleeps, about 10 seconds plus looper time, before failing
        // with the whole output.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (String line : output().split("\n")) {
                if (line.contains(text)) {
                    return line;
                }
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait and goes straight to the failure.
                break;
            }
        }
        fail("not printed: " + text + "\n" + output());
        // fail throws, so this return is never reached.
        return null;
    }

    public static AppActivity startApp() {
        Context context = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the consent flag is set before the activity reads it.
        context.getSharedPreferences(SdkConstant.POLICY_EXIST_FILE, Context.MODE_PRIVATE).edit()
                .putBoolean(SdkConstant.POLICY_EXIST_KEY, true).commit();
        // Fixes the device id that getProperties answers for imei.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Returns only once init has reported success.
        await("\"type\":\"init\",\"status\":\"success\"");
        return activity;
    }
}
