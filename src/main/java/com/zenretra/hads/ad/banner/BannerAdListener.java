package com.zenretra.hads.ad.banner;

/**
 * BannerAd2 的加载结果与展示、点击、关闭事件
 */
public interface BannerAdListener {
    void onAdLoaded();

    void onAdFailed(String message);

    void onAdExposed();

    void onAdClicked();

    void onAdClosed();
}
