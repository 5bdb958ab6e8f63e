package com.tencent.tauth;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the QQ SDK: hands a QQ result intent (one that holds KEY_RESPONSE) to its listener.
 */
public class Tencent {

    public static final String KEY_RESPONSE = "key_response";

    /**
     * @return true when the intent was a QQ result
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (data == null || !data.hasExtra(KEY_RESPONSE)) {
            return false;
        }
        if (resultCode == Activity.RESULT_OK) {
            listener.onComplete(data.getStringExtra(KEY_RESPONSE));
        } else {
            listener.onCancel();
        }
        return true;
    }
}
