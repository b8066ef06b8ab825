package com.zenretra.sdk.ads.interstitial;

/**
 * 插屏广告的加载结果与展示、点击、关闭事件
 */
public interface InteractionAdCallback {
    void onLoad();

    void onError(String message);

    void onOpen();

    void onExposure();

    void onClick();

    void onClose();

    void onLeaveApp();
}
