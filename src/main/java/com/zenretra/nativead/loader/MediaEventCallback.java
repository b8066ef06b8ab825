package com.zenretra.nativead.loader;

/**
 * 信息流视频广告的播放事件（FeedAdView、NativeAdContainer 的 setMediaListener）
 */
public interface MediaEventCallback {
}
