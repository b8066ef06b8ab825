package com.zenretra.rewardvideo;

/**
 * RewardVideoLoader（激励视频）的回调
 */
public interface AdLoaderCallback {
    void onAdLoaded();

    void onAdFailed(String error);

    void onAdExposed();

    void onAdClicked();

    void onAdClosed();

    void onVideoError(String error);

    void onVideoComplete();

    /** 达到发放奖励的条件 */
    void onReward();
}
