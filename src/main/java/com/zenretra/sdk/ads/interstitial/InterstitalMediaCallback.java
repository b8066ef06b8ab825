package com.zenretra.sdk.ads.interstitial;

/**
 * 插屏视频广告的播放事件
 */
public interface InterstitalMediaCallback {
    void onInit();

    void onLoading();

    void onReady(long videoDuration);

    void onError(String message);

    void onStart();

    void onPause();

    void onComplete();

    void onPageOpen();

    void onPageClose();
}
