package com.zenretra.nativead.loader;

/**
 * FeedAdView 的加载结果与展示、点击、关闭事件
 */
public interface AdListener {
    void onAdLoaded();

    void onAdFailed(String message);

    void onAdExposed();

    void onAdClicked();

    void onAdClosed();
}
