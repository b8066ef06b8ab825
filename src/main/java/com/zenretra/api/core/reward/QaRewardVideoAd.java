package com.zenretra.api.core.reward;

import android.app.Activity;

/**
 * 已加载的激励视频广告
 */
public interface QaRewardVideoAd {

    void setRewardAdInteractionListener(RewardAdInteractionListener listener);

    void showRewardVideoAd(Activity activity);

    boolean isAdEnable();

    interface RewardAdInteractionListener {
        void onAdShow();

        void onAdClose();

        void onRewardVerify();

        void onAdVideoClick();

        void onVideoError(String message);

        void onVideoComplete();
    }
}
