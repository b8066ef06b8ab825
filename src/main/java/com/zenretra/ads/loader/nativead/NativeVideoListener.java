package com.zenretra.ads.loader.nativead;

/**
 * 原生视频广告的播放事件
 */
public interface NativeVideoListener {
    void onVideoInit();

    void onVideoLoading();

    void onVideoReady();

    void onVideoLoaded(int videoDuration);

    void onVideoStart();

    void onVideoPause();

    void onVideoResume();

    void onVideoCompleted();

    void onVideoError(String error);

    void onVideoStop();

    void onVideoClicked();
}
