/*
 * Forwards each string result of the SDK to JavaScript by evaluating PritatixSdk.onCallback with
 * that result as its one argument.
 */
package com.valnotor.android.javascript;

import com.pritatix.sdk.callback.Callable;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * SDK结果回调，在GL线程交给JS的PritatixSdk.onCallback
 */
public class PritatixCallback implements Callable<String> {

    private final Cocos2dxActivity mActivity;

    public PritatixCallback(Cocos2dxActivity activity) {
        mActivity = activity;
    }

    @Override
    public void call(final String result) {
        mActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                // The result sits inside a single-quoted JS literal, so it goes through escapeJs
                // first, and evaluation is posted to the GL thread the engine runs on.
                Cocos2dxJavascriptJavaBridge.evalString("PritatixSdk.onCallback('" + AppActivity.escapeJs(result) + "');");
            }
        });
    }
}
