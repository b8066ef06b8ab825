package com.alrizo.jysdk.adv.rewardvideo.player;

/**
 * DASH 的 Widevine DRM 回调。MediaPlayer 播放时不向它请求许可证。
 */
public class WidevineTestMediaDrmCallback {
    public WidevineTestMediaDrmCallback(String contentId, String provider) {
    }
}
