package org.cocos2dx.lib;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Cocos2d-x engine's http-dns set-up: requests use the system resolver.
 */
public class Cocos2dxHttpURLConnection {

    public static void initHttpDns(Context context, String accountId) {
        Log.d("Cocos2dxHttpURLConnection", "http-dns account " + accountId + ", system resolver in use");
    }
}
