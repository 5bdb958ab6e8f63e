/*
 * Holds one shared rewarded-video manager and the user, extra data and placement of the next ad to
 * play, for RewardVideoActivity to read.
 */
package com.valnotor.android.javascript;

import standin.ad.RewardVideoAdManager;

/**
 * 激励视频广告SDK与待播放的广告数据
 */
public class TTAdManagerHolder {

    private static final RewardVideoAdManager sAdManager = new RewardVideoAdManager();

    static String sUserId;
    static String sMediaExtra;
    static String sPlaceId;

    public static RewardVideoAdManager get() {
        return sAdManager;
    }

    /**
     * Overwrites all three values at once; call it before starting RewardVideoActivity.
     */
    public static void setPlayAdData(String userId, String mediaExtra, String placeId) {
        sUserId = userId;
        sMediaExtra = mediaExtra;
        sPlaceId = placeId;
    }
}
