package com.welvaria.show.callback;

/**
 * 激励视频回调
 */
public interface QDDADCallback {
    void onAdShow();

    /**
     * 看完视频, 获得奖励
     */
    void onReward(String rewardName, int rewardAmount);

    void onAdClose();

    void onError(int code, String msg);
}
