package com.zenretra.a.b.banner;

/**
 * BannerAdView 的加载结果与展示、点击、关闭事件
 */
public interface BannerAdCallback {
    void onAdLoaded();

    void onAdFailed(String message);

    void onAdShown();

    void onAdClicked();

    void onAdClosed();
}
