package com.caltavik.sdk.kmad.advance.rewardvideo;

import android.content.Context;

import com.caltavik.sdk.kmad.download.KmDownloadListener;

/**
 * KM激励视频
 */
public interface KmRewardVideoAd {
    void setDownloadListener(KmDownloadListener downloadListener);

    void setRewardVideoListener(RewardVideoListener rewardListener);

    void showRewardVideoAd(Context context);

    int getAdInteractionType();

    interface RewardVideoListener {
        void onAdShow();

        void onAdClicked();

        void onAdClose();

        void onReward();

        void onVideoComplete();

        void onVideoError(String msg);
    }
}
