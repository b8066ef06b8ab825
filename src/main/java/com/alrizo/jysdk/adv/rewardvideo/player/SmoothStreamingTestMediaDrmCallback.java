package com.alrizo.jysdk.adv.rewardvideo.player;

/**
 * SmoothStreaming 的 DRM 回调。MediaPlayer 播放时不向它请求许可证。
 */
public class SmoothStreamingTestMediaDrmCallback {
}
