package standin.ad;

import android.app.Activity;

/**
 * Stand-in for the rewarded-video ad SDK: a video loads at once, and showing it rewards the
 * user, extra data and place it was loaded for.
 */
public class RewardVideoAdManager {

    public interface RewardVideoListener {
        void onRewardVideoLoaded(RewardVideo video);

        void onRewardVerify(String userId, String mediaExtra, String placeId);
    }

    public void loadRewardVideo(String placeId, String userId, String mediaExtra, RewardVideoListener listener) {
        listener.onRewardVideoLoaded(new RewardVideo(placeId, userId, mediaExtra, listener));
    }

    public static class RewardVideo {

        private final String mPlaceId;
        private final String mUserId;
        private final String mMediaExtra;
        private final RewardVideoListener mListener;

        RewardVideo(String placeId, String userId, String mediaExtra, RewardVideoListener listener) {
            mPlaceId = placeId;
            mUserId = userId;
            mMediaExtra = mediaExtra;
            mListener = listener;
        }

        public void show(Activity activity) {
            mListener.onRewardVerify(mUserId, mMediaExtra, mPlaceId);
        }
    }
}
