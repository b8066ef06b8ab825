package com.caltavik.sdk.kmad.advance.interaction;

import com.caltavik.sdk.kmad.advance.banner.KmBannerAd;

/**
 * KM插屏广告：与横幅相同的图片视图、渲染、展现、点击与关闭
 */
public interface KmInteractionAd extends KmBannerAd {
}
