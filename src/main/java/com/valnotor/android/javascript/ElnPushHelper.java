package com.valnotor.android.javascript;

import android.content.Context;
import android.util.Log;

import standin.push.PushService;

/**
 * 推送初始化
 */
public class ElnPushHelper {

    public static void init(Context context) {
        Log.d("ElnPushHelper", "push client id: " + PushService.register(context));
    }
}
