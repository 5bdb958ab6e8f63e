/*
 * Starts AppActivity with no consent recorded, as on a first launch, and follows the privacy flow
 * through to SDK init. The tip dialog must appear and hold back init; its protocol link opens the
 * policy dialog with a back arrow; agreeing starts init, whose success line reaches JS, and
 * records consent so a second start shows no tip.
 */
package com.valnotor.android.javascript;

import static com.valnotor.android.javascript.AppTestSupport.await;
import static com.valnotor.android.javascript.AppTestSupport.output;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pritatix.sdk.SdkConfigManager;
import com.valnotor.android.elona.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as its host does; the README's start command runs this.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.setUp();
        // Sends Robolectric log output to System.out, which setUp captures, so log lines also
        // appear in output.
        ShadowLog.stream = System.out;
    }

    @Test
    public void firstStartAsksConsentThenInitReachesJs() {
        // Unlike startApp this sets no consent flag, so the tip is shown.
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        System.out.println("AppActivity created");
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment tip = (DialogFragment) activity.getFragmentManager().findFragmentByTag("privacyTipDialog");
        TextView content = tip.getView().findViewById(R.id.lt_privacy_policy_tip_content);
        System.out.println("privacy tip dialog shown: " + content.getText());
        // Init must not run before consent is given.
        assertFalse(output().contains("\"type\":\"init\""));

        tip.getView().findViewById(R.id.lt_protocol_text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment policy = (DialogFragment) activity.getFragmentManager().findFragmentByTag("privacyDialog");
        // Opened from the tip, the policy dialog has a back arrow to return to it.
        assertEquals(View.VISIBLE, policy.getView().findViewById(R.id.back_image).getVisibility());
        policy.getView().findViewById(R.id.back_image).performClick();

        tip.getView().findViewById(R.id.lt_btn_positive).performClick();
        System.out.println("privacy tip agreed");
        await("PritatixSdk.onCallback('{\"type\":\"init\",\"status\":\"success\"");
        // Agreeing stored consent, which the next start checks.
        assertTrue(SdkConfigManager.getInstanse().isPrivacyPolicyExist(activity));

        AppActivity next = Robolectric.buildActivity(AppActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(next.getFragmentManager().findFragmentByTag("privacyTipDialog"));
    }
}
