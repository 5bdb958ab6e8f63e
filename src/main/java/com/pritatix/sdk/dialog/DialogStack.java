package com.pritatix.sdk.dialog;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 记录SDK弹窗当前所在的Activity
 */
public class DialogStack {

    private static final DialogStack INSTANCE = new DialogStack();

    private WeakReference<Activity> mTopActivity;

    public static DialogStack getInstance() {
        return INSTANCE;
    }

    /**
     * 弹窗显示时调用
     */
    public void onStart(Activity activity) {
        mTopActivity = new WeakReference<>(activity);
    }
}
