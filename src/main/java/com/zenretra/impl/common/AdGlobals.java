package com.zenretra.impl.common;

import com.zenretra.api.core.splash.QaSplashAd;

/**
 * 进程内共用的广告对象
 */
public final class AdGlobals {
    /** 缓存的开屏广告，销毁开屏时清掉 */
    public static QaSplashAd cachedSplashAd;

    private AdGlobals() {
    }
}
