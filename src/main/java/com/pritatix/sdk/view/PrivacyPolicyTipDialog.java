/*
 * Shows a consent prompt about the privacy policy that cannot be cancelled, with a link to the
 * full text. Accepting dismisses it and passes true to the Callable. Declining dismisses it,
 * finishes the activity and ends the process. The link opens a separate PrivacyPolicyDialog in
 * back-arrow mode with no callback.
 */
package com.pritatix.sdk.view;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Paint;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pritatix.sdk.callback.Callable;
import com.pritatix.sdk.constant.ResId;
import com.pritatix.sdk.util.ResUtil;

public class PrivacyPolicyTipDialog {

    private CustomScaleDialog mDialog;
    private Activity mActivity;
    private Callable callable;

    public PrivacyPolicyTipDialog(Activity activity, Callable callable) {
        mActivity = activity;
        this.callable = callable;
        mDialog = CustomScaleDialog.newInstance(mActivity, CustomScaleDialog.DIALOG_TYPE_NORMAL);
        //隐私政策弹窗不可取消
        mDialog.setCancelable(false);
        mDialog.setContentView("lt_privacy_policy_tip_dialog", false);
        // Example: portrait uses 0.9 of the width and 0.7 of the height; landscape uses 0.7 and
        // 0.9. The layouts with _portrait and _landscape suffixes are used because isAdaptLayout
        // is false.
        mDialog.setLayoutRatio(0.9f, 0.7f, 0.7f, 0.9f);
        mDialog.setOnCreateViewListener(new CustomScaleDialog.IOnCreateViewListener() {
            @Override
            public void setViewAction(View v, int direction) {
                initViewAction(v, direction);
            }
        });
    }

    public void show() {
        FragmentManager fragmentManager = mActivity.getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(this.mDialog, "privacyTipDialog");
        transaction.commitAllowingStateLoss();
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismissAllowingStateLoss();
        }
    }

    private void initViewAction(View view, int orientation) {
        TextView protocolTextView = view.findViewById(ResUtil.getResId(mActivity, "id", ResId.id.lt_protocol_text));
        TextView privacyPolicyTextView = view.findViewById(ResUtil.getResId(mActivity, "id", ResId.id.lt_privacy_policy_tip_content));
        Button positiveButton = view.findViewById(ResUtil.getResId(mActivity, "id", ResId.id.lt_btn_positive));
        TextView negativeButton = view.findViewById(ResUtil.getResId(mActivity, "id", ResId.id.lt_btn_negative));

        // setFlags replaces all paint flags with the underline flag, so anti-aliasing is turned
        // back on in the next line.
        protocolTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        protocolTextView.getPaint().setAntiAlias(true);

        protocolTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click creates a new policy dialog on top of this one in back-arrow mode, so
                // it only closes and never reports a choice.
                PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(mActivity);
                dialog.show(false, 1,null);
            }
        });

        privacyPolicyTextView.setMovementMethod(ScrollingMovementMethod.getInstance());
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callable != null) {
                    callable.call(true); //同意隐私政策
                }
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // System.exit ends the process right after the activity finishes, so on decline
                // the callable is never called.
                dismiss();
                mActivity.finish();
                System.exit(0);
            }
        });
    }
}
