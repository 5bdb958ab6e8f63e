/*
 * Shows the privacy policy or the user agreement in a WebView inside a CustomScaleDialog. The
 * constructor builds the dialog and registers initViewAction as its view listener. show stores the
 * type, the button mode and the callback, then commits the fragment. When the view is built,
 * initViewAction picks the HTML asset, wires the buttons and exposes ProtocolObject to page
 * scripts, which can switch documents through it. The user's choice reaches the Callable as
 * "positive" or "cancel".
 */
package com.pritatix.sdk.view;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.util.PropertiesUtil;
import com.pritatix.sdk.util.ResUtil;

/**
 * @Description: Android隐私协议
 */
public class PrivacyPolicyDialog {

    /**
     * title, backBtn, mWebView and buttonPanel below are only assigned when this dialog's view is
     * inflated, and they stay null before that.
     */
    private CustomScaleDialog mDialog;
    private Activity mActivity;
    private Callable mLoginCallback;
    private LWebView mWebView;
    private TextView title;
    private ImageView backBtn;
    private LinearLayout buttonPanel;
    private boolean mShowBtn = false;
    /**
     * Read once in the constructor; initViewAction compares it with "110001" to choose the privacy
     * page.
     */
    private String channelNo;
    private int mType = 1; //1 隐私协议; 其它 游戏使用许可及用户协议

    public PrivacyPolicyDialog(Activity activity) {
        mActivity = activity;
        //获取渠道号，如果渠道号是110001，则显示自有隐私协议，其它则显示渠道隐私协议。
        channelNo = PropertiesUtil.getPropertiesValue(PropertiesUtil.CHANNEL_TYPE);
        mDialog = CustomScaleDialog.newInstance(mActivity, CustomScaleDialog.DIALOG_TYPE_NORMAL);
        mDialog.setContentView("lt_privacy_policy", false);
        // Example: on a 1080 by 1920 portrait screen, ratios 0.9 and 0.7 give a window of 972 by
        // 1344 pixels.
        mDialog.setLayoutRatio(0.9f, 0.7f, 0.8f, 0.9f);
        mDialog.setOnCreateViewListener(new CustomScaleDialog.IOnCreateViewListener() {
            @Override
            public void setViewAction(View v, int direction) {
                initViewAction(v, direction);
            }
        });
    }

    /**
     * @param showBtn true 显示确定和取消按钮；否则显示返回箭头
     */
    public void show(boolean showBtn, int type, Callable callable) {
        // The fields are set before the add is committed because initViewAction reads mType and
        // mShowBtn when the view is built. callable may be null.
        this.mLoginCallback = callable;
        this.mShowBtn = showBtn;
        this.mType = type;
        this.mDialog.setCancelable(false);
        FragmentManager fragmentManager = mActivity.getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Uses the tag "privacyDialog". The dialog was built with isAdaptLayout false, so the
        // lt_privacy_policy layout with a _portrait or _landscape suffix is inflated.
        transaction.add(this.mDialog, "privacyDialog");
        transaction.commitAllowingStateLoss();
    }

    public void dismiss() {
        if (mDialog != null) {
            // Calls the platform dismissAllowingStateLoss directly rather than
            // CustomScaleDialog.dismiss, so the removal is not committed immediately on Android N
            // and later.
            mDialog.dismissAllowingStateLoss();
        }
    }

    /**
     * Registered on the WebView as "jsObject", so loaded pages can call its annotated methods to
     * switch between the terms page and the privacy page.
     */
    class ProtocolObject {

        private Activity activity;

        public ProtocolObject(Activity activity) {
            this.activity = activity;
        }

        @JavascriptInterface
        public void toProtocol() {
            // Returns early until initViewAction has run, because mWebView and title are assigned
            // there together.
            if (mWebView == null) {
                return;
            }
            final String url = ResUtil.getAssetFileUri(activity, "html", "protocol.html", true);
            // JavascriptInterface methods run on a WebView background thread, so the title and
            // page changes are posted to the UI thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    title.setText("星辰通行证服务条款");
                    mWebView.loadUrl(url);
                    // The back arrow is rebound to close the whole dialog, not to return to the
                    // earlier page.
                    if (backBtn == null) {
                        return;
                    }
                    backBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }

                    });
                }
            });
        }

        @JavascriptInterface
        public void toPrivacyPolicy() {
            if (mWebView == null) {
                return;
            }
            // Follows the same flow as toProtocol, but always loads privacyPolicy.html, whatever
            // the channel number.
            final String url = ResUtil.getAssetFileUri(activity, "html", "privacyPolicy.html", true);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    title.setText("星辰用户隐私协议");
                    mWebView.loadUrl(url);
                    if (backBtn == null) {
                        return;
                    }
                    backBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }

                    });
                }
            });
        }
    }

    private void initViewAction(View v, int direction) {
        final Activity activity = mDialog.getActivity();
        // Ids are resolved by name at runtime, so the inflated layout must contain webview,
        // title_text, back_image, button_panel and both buttons.
        int webViewId = ResUtil.getResId(activity, "id", "webview");
        int titleId = ResUtil.getResId(activity, "id", "title_text");
        int backId = ResUtil.getResId(activity, "id", "back_image");
        int buttonId = ResUtil.getResId(activity, "id", "button_panel");
        title = v.findViewById(titleId);
        backBtn = v.findViewById(backId);
        mWebView = v.findViewById(webViewId);
        buttonPanel = v.findViewById(buttonId);
        // JavaScript must be enabled for the pages to reach jsObject.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.addJavascriptInterface(new ProtocolObject(activity), "jsObject");
        String whichHtml;
        // Type 1 shows the privacy policy, using privacyPolicy.html for channel "110001" and
        // channelPrivacyPolicy.html otherwise; any other type shows protocol.html.
        if (mType == 1) {
            title.setText("星辰用户隐私协议");
            if ("110001".equals(channelNo)) {
                whichHtml = "privacyPolicy.html";
            } else {
                whichHtml = "channelPrivacyPolicy.html";
            }
        } else {
            whichHtml = "protocol.html";
            title.setText("星辰游戏使用许可及用户协议");
        }
        String url = ResUtil.getAssetFileUri(activity, "html", whichHtml, true);
        mWebView.loadUrl(url);
        mWebView.setVerticalScrollBarEnabled(true);
        mWebView.setHorizontalScrollBarEnabled(false);
        // Both buttons are wired even when mShowBtn is false and their panel is hidden.
        Button negativeButton = v.findViewById(ResUtil.getResId(activity, "id", "btn_negative"));
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //不同意按钮
                final CustomAlertDialog builder = new CustomAlertDialog(activity);
                builder.setTitle(ResUtil.getString(activity, "lt_remind_text"));
                builder.setCancelable(false);
                builder.setMessage(ResUtil.getString(activity, "lt_cancel_privacy_policy_msg"));
                builder.setNegativeButton(ResUtil.getString(activity, "lt_privacy_policy_negative"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        builder.dismiss();
                        if (mLoginCallback != null) {
                            mLoginCallback.call("cancel"); //不同意隐私协议状态
                        }
                    }
                });
                builder.setPositiveButton(ResUtil.getString(activity, "lt_privacy_policy_positive"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        builder.dismiss();
                    }
                });
                builder.create().show();
            }
        });
        Button positiveButton = v.findViewById(ResUtil.getResId(activity, "id", "btn_positive"));
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //同意按钮
                dismiss();
                // The dialog removal is requested before "positive" is reported to the callback.
                if (mLoginCallback != null) {
                    mLoginCallback.call("positive");
                }
            }
        });
        // With mShowBtn the user must accept or decline through the panel. Otherwise only the back
        // arrow shows, and it closes the dialog without calling the callback.
        if (mShowBtn) {
            backBtn.setVisibility(View.GONE);
            buttonPanel.setVisibility(View.VISIBLE);
        } else {
            backBtn.setVisibility(View.VISIBLE);
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            buttonPanel.setVisibility(View.GONE);
        }
    }
}
