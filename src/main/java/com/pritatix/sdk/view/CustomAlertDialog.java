package com.pritatix.sdk.view;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 提示框Builder，可关闭自己创建的提示框
 */
public class CustomAlertDialog extends AlertDialog.Builder {

    private AlertDialog mDialog;

    public CustomAlertDialog(Context context) {
        super(context);
    }

    @Override
    public AlertDialog create() {
        mDialog = super.create();
        return mDialog;
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
