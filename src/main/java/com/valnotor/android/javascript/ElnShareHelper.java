package com.valnotor.android.javascript;

import com.pritatix.sdk.util.ObjectUtil;
import com.tencent.tauth.IUiListener;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 分享所需的上下文与AppID，QQ分享结果交给JS的PritatixSdk.onShareCallback
 */
public class ElnShareHelper {

    static Cocos2dxActivity sContext;
    static String sWeChatAppId;
    static String sTencentAppId;

    private static final IUiListener sQQShareListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            toJs("success", response);
        }

        @Override
        public void onCancel() {
            toJs("cancel", "");
        }
    };

    public static void setContext(Cocos2dxActivity context) {
        sContext = context;
    }

    public static void setWeChatAPPID(String appId) {
        sWeChatAppId = appId;
    }

    public static void setTencentAPPID(String appId) {
        sTencentAppId = appId;
    }

    public static IUiListener getQQShareListener() {
        return sQQShareListener;
    }

    private static void toJs(String status, Object data) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("platform", "qq");
        result.put("status", status);
        result.put("data", data);
        final String json = ObjectUtil.toJson(result);
        sContext.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("PritatixSdk.onShareCallback('" + AppActivity.escapeJs(json) + "');");
            }
        });
    }
}
