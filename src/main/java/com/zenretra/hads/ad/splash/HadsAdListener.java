package com.zenretra.hads.ad.splash;

/**
 * 自有平台开屏广告的事件
 */
public interface HadsAdListener {
    void onAdPrepared();

    void onAdExposed();

    void onAdError(String message);

    void onAdDismissed();

    void onAdClicked();

    void onAdLoaded();
}
