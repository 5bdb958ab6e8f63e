package com.tencent.tersafe2;

import android.util.Log;

import com.tencent.tp.TssInfoPublisher;

/**
 * Stand-in for the anti-cheat SDK: publishes each user login as type-1 info, "TSS:" followed by
 * the login's fields, which decTssInfo reads back.
 */
public class TP2Sdk {

    private static final String INFO_PREFIX = "TSS:";

    public static void registTssInfoReceiver(TssInfoPublisher.TssInfoReceiver receiver) {
        TssInfoPublisher.register(receiver);
    }

    public static void initEx(int gameId, String appKey) {
        Log.d("TP2Sdk", "initEx " + gameId);
    }

    public static void onUserLogin(int accountType, int worldId, String openId, String roleId) {
        TssInfoPublisher.publish(1, INFO_PREFIX + accountType + "|" + worldId + "|" + openId + "|" + roleId);
    }

    public static void onAppPause() {
        Log.d("TP2Sdk", "pause");
    }

    public static void onAppResume() {
        Log.d("TP2Sdk", "resume");
    }

    /**
     * @return the info's text, or "-1" when it cannot be read
     */
    public static String decTssInfo(String data) {
        return data != null && data.startsWith(INFO_PREFIX) ? data.substring(INFO_PREFIX.length()) : "-1";
    }
}
