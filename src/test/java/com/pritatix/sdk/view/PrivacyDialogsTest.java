/*
 * Tests the privacy policy dialog and the size rules of the privacy dialogs under Robolectric. The
 * show and tipWindow helpers open a dialog, idle the main looper so the fragment commit and queued
 * work run, then find the fragment by tag. The policy dialog loads a page by channel and switches
 * pages through its jsObject interface, and with buttons it reports positive or a confirmed cancel
 * through mCallable; the tip dialog and CustomScaleDialog take their window sizes from screen
 * fractions that swap with orientation.
 */
package com.pritatix.sdk.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.util.PropertiesUtil;
import com.valnotor.android.elona.R;
import com.valnotor.android.javascript.AppTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PrivacyDialogsTest {

    private Activity mActivity;
    private final List<Object> mResults = new ArrayList<>();
    /**
     * Collects every value the dialog reports, in order, so the button test can check both which
     * results came and their sequence.
     */
    private final Callable<Object> mCallable = new Callable<Object>() {
        @Override
        public void call(Object o) {
            mResults.add(o);
        }
    };

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
        // Loads the properties for each test, which also drops any channel set by an earlier test.
        PropertiesUtil.init(mActivity);
    }

    private View show(PrivacyPolicyDialog dialog, boolean showBtn) {
        dialog.show(showBtn, 1, mCallable);
        // The fragment is added by a transaction that runs later, so the looper must idle before
        // the tag lookup finds it.
        shadowOf(Looper.getMainLooper()).idle();
        return ((DialogFragment) mActivity.getFragmentManager().findFragmentByTag("privacyDialog")).getView();
    }

    private static ShadowWebView webView(View view) {
        return shadowOf((LWebView) view.findViewById(R.id.webview));
    }

    @Test
    public void pageFollowsChannelAndLinksSwitchIt() throws Exception {
        View view = show(new PrivacyPolicyDialog(mActivity), false);
        // Without buttons the default channel gets the general policy page and the button panel is
        // gone.
        assertEquals("file:///android_asset/html/privacyPolicy.html", webView(view).getLastLoadedUrl());
        assertEquals(View.GONE, view.findViewById(R.id.button_panel).getVisibility());

        // jsObject is the interface the loaded pages call; invoking its methods directly stands
        // for a click on a link in the page.
        PrivacyPolicyDialog.ProtocolObject links = (PrivacyPolicyDialog.ProtocolObject) webView(view).getJavascriptInterface("jsObject");
        links.toProtocol();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("file:///android_asset/html/protocol.html", webView(view).getLastLoadedUrl());
        // The title follows the page being shown.
        assertEquals("星辰通行证服务条款", ((TextView) view.findViewById(R.id.title_text)).getText().toString());
        links.toPrivacyPolicy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("file:///android_asset/html/privacyPolicy.html", webView(view).getLastLoadedUrl());
        view.findViewById(R.id.back_image).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // With channel 220002 a new dialog loads the channel's own policy page instead.
        AppTestSupport.setChannel("220002");
        view = show(new PrivacyPolicyDialog(mActivity), false);
        assertEquals("file:///android_asset/html/channelPrivacyPolicy.html", webView(view).getLastLoadedUrl());
    }

    @Test
    public void buttonsReportPositiveOrConfirmedCancel() {
        View view = show(new PrivacyPolicyDialog(mActivity), true);
        // With buttons the back arrow is hidden, so the user must answer with a button.
        assertEquals(View.GONE, view.findViewById(R.id.back_image).getVisibility());
        view.findViewById(R.id.btn_negative).performClick();
        // Negative first opens a confirmation dialog; its positive button reports nothing, which
        // the empty result list proves.
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, mResults.size());
        // A second negative followed by the confirmation's negative button is what reports cancel.
        view.findViewById(R.id.btn_negative).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        view.findViewById(R.id.btn_positive).performClick();
        // Results arrive in click order: cancel from the confirmation, then positive from
        // btn_positive.
        assertEquals(List.of("cancel", "positive"), mResults);
    }

    private WindowManager.LayoutParams tipWindow(DisplayMetrics dm) {
        // Fills dm with the screen size first so callers can compute the expected window size; the
        // tip is shown with a null callback because only its window is read.
        mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        new PrivacyPolicyTipDialog(mActivity, null).show();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment tip = (DialogFragment) mActivity.getFragmentManager().findFragmentByTag("privacyTipDialog");
        return tip.getDialog().getWindow().getAttributes();
    }

    @Test
    public void portraitSizesAndRatio() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager.LayoutParams params = tipWindow(dm);
        // Portrait tip window: 90 percent of width and 70 percent of height, truncated to int, so
        // a 320-pixel width gives 288.
        assertEquals((int) (dm.widthPixels * 0.9f), params.width);
        assertEquals((int) (dm.heightPixels * 0.7f), params.height);

        CustomScaleDialog dialog = CustomScaleDialog.newInstance(mActivity, CustomScaleDialog.DIALOG_TYPE_NORMAL);
        dialog.setContentView("lt_privacy_policy", false);
        dialog.show(mActivity);
        shadowOf(Looper.getMainLooper()).idle();
        // A normal dialog records orientation 1 here and keeps a wrap-content height.
        assertEquals(1, dialog.mScreenOrientation);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, dialog.getDialog().getWindow().getAttributes().height);

        CustomScaleDialog ratio = new CustomScaleDialog();
        ratio.setDialogName("ratio");
        ratio.setContentView("lt_privacy_policy", false);
        // With these arguments the height follows the width: half the screen width, truncated,
        // then integer-divided by the last argument, so 320 pixels give 160 / 2 = 80.
        ratio.setLayoutRatio(0.5f, -1f, 0.5f, -1f, 2f);
        ratio.show(mActivity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals((int) (dm.widthPixels * 0.5f) / 2, ratio.getDialog().getWindow().getAttributes().height);
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeSizes() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager.LayoutParams params = tipWindow(dm);
        assertEquals((int) (dm.widthPixels * 0.7f), params.width);
        assertEquals((int) (dm.heightPixels * 0.9f), params.height);
    }
}
