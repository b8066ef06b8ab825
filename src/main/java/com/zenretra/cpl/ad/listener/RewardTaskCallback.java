package com.zenretra.cpl.ad.listener;

/**
 * 激励视频任务的结果
 */
public interface RewardTaskCallback {
    void onError(String error);

    void onReward(int amount);

    void onClose();
}
