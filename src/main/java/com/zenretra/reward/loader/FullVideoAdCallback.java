package com.zenretra.reward.loader;

/**
 * RewardVideoLoader（全屏视频）的回调
 */
public interface FullVideoAdCallback {
    void onReady();

    void onError(String error);

    void onShow();

    void onClick();

    void onClose();

    void onComplete();

    void onPlayError(String error);

    void onSkip();
}
