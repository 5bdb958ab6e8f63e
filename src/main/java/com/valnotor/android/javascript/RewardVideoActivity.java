/*
 * Loads the rewarded video described by the data that TTAdManagerHolder.setPlayAdData stored,
 * shows it as soon as it loads, and reports a verified reward to JavaScript as
 * AdvertSdk.onRewardVerify. The holder's static fields are read once in onCreate, so setPlayAdData
 * must run before this activity starts; fields never set are passed on as null.
 */
package com.valnotor.android.javascript;

import android.app.Activity;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import standin.ad.RewardVideoAdManager;

/**
 * 加载并播放激励视频，奖励交给JS的AdvertSdk.onRewardVerify
 */
public class RewardVideoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each launch starts a new load on the one manager shared through the holder.
        TTAdManagerHolder.get().loadRewardVideo(TTAdManagerHolder.sPlaceId, TTAdManagerHolder.sUserId,
                TTAdManagerHolder.sMediaExtra, new RewardVideoAdManager.RewardVideoListener() {
                    @Override
                    public void onRewardVideoLoaded(RewardVideoAdManager.RewardVideo video) {
                        video.show(RewardVideoActivity.this);
                    }

                    // Cocos2dxActivity.getContext() must be the running Cocos2dxActivity or the
                    // cast throws; the JS call then runs on its GL thread.
                    @Override
                    public void onRewardVerify(final String userId, final String mediaExtra, final String placeId) {
                        ((Cocos2dxActivity) Cocos2dxActivity.getContext()).runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                // Each of the three values is escaped because each sits in its own
                                // single-quoted JS argument.
                                Cocos2dxJavascriptJavaBridge.evalString("AdvertSdk.onRewardVerify('" + AppActivity.escapeJs(userId)
                                        + "', '" + AppActivity.escapeJs(mediaExtra) + "', '" + AppActivity.escapeJs(placeId) + "');");
                            }
                        });
                        // The activity closes right after the reward is posted, returning to the
                        // game.
                        finish();
                    }
                });
    }
}
