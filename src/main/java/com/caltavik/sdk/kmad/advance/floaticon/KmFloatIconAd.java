package com.caltavik.sdk.kmad.advance.floaticon;

import com.caltavik.sdk.kmad.advance.banner.KmBannerAd;

/**
 * KM悬浮图标广告：与横幅相同的图片视图、渲染、展现、点击与关闭
 */
public interface KmFloatIconAd extends KmBannerAd {
}
