package com.zenretra.cpl.ad.listener;

/**
 * 全屏视频任务的结果
 */
public interface VideoTaskCallback {
    void onError(String error);

    void onReward(int amount);
}
