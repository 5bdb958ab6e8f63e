package com.pritatix.sdk.util;

import com.pritatix.sdk.callback.Callable;

public class HttpUtils {

    private static final int TIMEOUT = 5 * 1000;

    /**
     * 子线程POST，回调响应内容，失败回调null
     */
    public static void asyncPost(final String url, final String body, final Callable<String> callable) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                callable.call(HttpUtil.httpPost(url, body, TIMEOUT));
            }
        }).start();
    }
}
