package com.zenretra.splash;

/**
 * SplashAdManager 的结果与展示事件
 */
public interface SplashAdCallback {
    void onAdReady();

    void onAdError(String message);

    void onAdShow();

    void onAdDismiss();

    void onAdClick();
}
