package com.caltavik.sdk.kmad.advance.nativ;

/**
 * 原生视频播放回调
 */
public interface ADUnifiedVideolistener {
    void onVideoError(String msg);

    void onVideoStart();

    void onVideoCompleted();
}
