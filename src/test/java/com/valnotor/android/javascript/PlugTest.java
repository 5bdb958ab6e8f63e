/*
 * Tests how AppActivity forwards calls to plugs by name and reports back through PritatixSdk
 * callbacks. Known plugs answer success and echo their input, an unknown name answers fail with
 * the plug name or -1, and game-service calls show toasts or log lines. Each test starts the app
 * with consent given and reads answers from the captured output.
 */
package com.valnotor.android.javascript;

import static com.valnotor.android.javascript.AppTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;

import com.valnotor.android.elona.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlugTest {

    private AppActivity mActivity;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
        mActivity = AppTestSupport.startApp();
    }

    @Test
    public void startReachesKnownPlugAndFailsForUnknown() {
        // The plug's data comes back unchanged in the success answer.
        AppActivity.start("Ad", "level=3");
        assertTrue(await("PritatixSdk.onStartCallBack(").contains("\"status\":\"success\",\"data\":\"level=3\""));
        AppActivity.start("Missing", "x");
        // An unknown plug answers fail and names the plug.
        await("PritatixSdk.onStartCallBack('{\"type\":\"start\",\"status\":\"fail\",\"plug\":\"Missing\"}');");
        AppActivity.obbDownload("ObbDownload");
        assertTrue(await("PritatixSdk.obbDownloadCallback(").contains("\"status\":\"success\""));
        AppActivity.showAd("Ad");
        // showAd reaches the plug through its start call.
        assertTrue(await("PritatixSdk.onAdCallback(").contains("\"call\":\"start\""));
    }

    @Test
    public void showPrivacyShowsPrivacyScreen() {
        AppActivity.showPrivacy();
        shadowOf(Looper.getMainLooper()).idle();
        View view = ((DialogFragment) mActivity.getFragmentManager().findFragmentByTag("privacyDialog")).getView();
        // Shown this way, the policy dialog has its buttons and its page visible.
        assertEquals(View.VISIBLE, view.findViewById(R.id.button_panel).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.webview).getVisibility());
    }

    @Test
    public void shareAndInviteReachTheirCallbacks() {
        AppActivity.share("WXShare", "{\"title\":\"t\"}");
        assertTrue(await("PritatixSdk.onShareCallback(").contains("\"status\":\"success\""));
        AppActivity.invite("QQShare", "friend");
        assertTrue(await("PritatixSdk.onInviteCallback(").contains("\"data\":\"friend\""));
        AppActivity.share("WXShare", "");
        // Empty share data answers fail.
        await("PritatixSdk.onShareCallback('{\"call\":\"share\",\"status\":\"fail\"");
    }

    @Test
    public void connectAndDisconnectReachTheirOwnCallbacks() {
        AppActivity.connect("GameService");
        await("PritatixSdk.onConnectCallback('1');");
        AppActivity.disconnect("GameService");
        await("PritatixSdk.onDisconnectCallback('0');");
        AppActivity.connect("Missing");
        // Connect answers 1, disconnect 0, and an unknown plug -1, each on its own callback.
        await("PritatixSdk.onConnectCallback('-1');");
    }

    @Test
    public void scoresAndAchievementsAreShown() {
        AppActivity.submitScore("GameService", "board", 1200L);
        AppActivity.showLeaderboards("GameService");
        // The toast lists what was recorded, so it shows the submitted score and the achievement
        // step.
        assertEquals("leaderboards {board=1200}", ShadowToast.getTextOfLatestToast());
        AppActivity.unlockAchievement("GameService", "firstBlood", 2);
        AppActivity.showAchievements("GameService");
        assertEquals("achievements {firstBlood=2}", ShadowToast.getTextOfLatestToast());
        AppActivity.eventReport("Analytics", "levelUp", "10");
        // The event must be the first log entry of that tag in this test.
        assertEquals("event levelUp: 10", ShadowLog.getLogsForTag("StandInPlug").get(0).msg);
    }

    @Test
    public void requestAndChannelInfoAnswerFromInputAndConfig() {
        AppActivity.request("GameService", "q=1");
        assertTrue(await("PritatixSdk.onRequestCallback(").contains("\"data\":\"q=1\""));
        AppActivity.getChannelExtInfo("110001", "appId,region");
        // Only the keys named in the list are answered, with values from the config of channel
        // 110001.
        await("PritatixSdk.onGetChannelExtInfo('{\"appId\":\"elona_cn\",\"region\":\"cn\"}');");
    }
}
