/*
 * Tests the device and engine jobs of AppActivity: manifest share ids, permission checks,
 * clipboard, rewarded ads, security info, QQ results, device properties and installed apps. Each
 * test starts the app with consent given, finds answers to JavaScript in the captured output with
 * await, and reads launched activities through the Robolectric shadow.
 */
package com.valnotor.android.javascript;

import static com.valnotor.android.javascript.AppTestSupport.await;
import static com.valnotor.android.javascript.AppTestSupport.output;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;

import com.tencent.tauth.Tencent;
import com.tencent.tp.TssInfoPublisher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

    private AppActivity mActivity;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
        mActivity = AppTestSupport.startApp();
    }

    @Test
    public void startReadsShareIdsFromManifest() {
        // Both ids are read from the manifest while the app starts.
        assertEquals("YOUR_WECHAT_APP_ID", ElnShareHelper.sWeChatAppId);
        assertEquals("100000001", ElnShareHelper.sTencentAppId);
    }

    @Test
    public void checkPermissionRequestsWhatIsMissing() {
        // With READ_PHONE_STATE granted, code 2 passes while code 3 still lacks a permission, so
        // it requests under request code 3, and a denied answer shows the share toast.
        shadowOf(mActivity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        assertTrue(AppActivity.checkPermission(2));
        assertFalse(AppActivity.checkPermission(3));
        assertEquals(3, shadowOf(mActivity).getLastRequestedPermission().requestCode);
        mActivity.onRequestPermissionsResult(3, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("没有对应权限，无法开启分享功能", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void copyToClipBoardSetsClip() {
        AppActivity.copyToClipBoard("gift-code");
        ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("gift-code", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void playAdRewardsThatUserAndPlace() {
        // The apostrophe checks that each value reaches JS escaped.
        AppActivity.playAd("u1", "it's", "place9");
        await("AdvertSdk.advertLoadEnd();");
        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        // Building the activity from the started intent runs onCreate, which loads and shows the
        // video and then reports the reward.
        RewardVideoActivity video = Robolectric.buildActivity(RewardVideoActivity.class, intent).setup().get();
        await("AdvertSdk.onRewardVerify('u1', 'it\\'s', 'place9');");
        assertTrue(video.isFinishing());
    }

    @Test
    public void tssInfoOfTypeOneReachesJsUnlessUnreadable() {
        // The login info is joined with | into one MtpSdk.onReceive argument.
        AppActivity.userLogin(1, 2, "open", "role");
        await("MtpSdk.onReceive('1|2|open|role');");
        TssInfoPublisher.publish(1, "garbled");
        TssInfoPublisher.publish(2, "TSS:other");
        shadowOf(Looper.getMainLooper()).idle();
        // Split with limit -1 gives 2 pieces for one occurrence, so only the login line reached JS
        // and both published items were dropped.
        assertEquals(2, output().split("MtpSdk.onReceive", -1).length);
    }

    @Test
    public void qqResultReachesJs() {
        // Request code 10103 with a Tencent response extra is answered as a successful qq share.
        mActivity.onActivityResult(10103, Activity.RESULT_OK, new Intent().putExtra(Tencent.KEY_RESPONSE, "shared"));
        await("PritatixSdk.onShareCallback('{\"platform\":\"qq\",\"status\":\"success\",\"data\":\"shared\"}');");
    }

    @Test
    public void getPropertiesAnswersDeviceAndSettings() {
        // model comes from Build, imei from the ANDROID_ID that startApp stored, and game from the
        // SDK properties.
        assertEquals(Build.MODEL, AppActivity.getProperties("model"));
        assertEquals("device-1", AppActivity.getProperties("imei"));
        assertEquals("elona", AppActivity.getProperties("game"));
    }

    @Test
    public void checkAppInstalledForThisAndMissingPackage() {
        assertTrue(AppActivity.checkAppInstalled(mActivity.getPackageName()));
        assertFalse(AppActivity.checkAppInstalled("com.example.missing"));
    }
}
