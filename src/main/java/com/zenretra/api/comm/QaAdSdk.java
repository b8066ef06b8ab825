package com.zenretra.api.comm;

import android.content.Context;

import com.zenretra.a.splash.AdLoaderImpl;
import com.zenretra.ads.base.SdkConfig2;
import com.zenretra.ads.cache.AdCacheManager;
import com.zenretra.api.core.QaAdNative;
import com.zenretra.sdk.config.SdkConfig;

/**
 * SDK 入口：initWith 读入已保存的广告位配置并向服务端取最新配置；getAdManager().createAdNative 给出各类广告的加载入口
 */
public final class QaAdSdk {
    private static final QaAdSdk INSTANCE = new QaAdSdk();

    private QaAdSdk() {
    }

    public static QaAdSdk instance() {
        return INSTANCE;
    }

    public static QaAdSdk getAdManager() {
        return INSTANCE;
    }

    public QaAdNative createAdNative(Context context) {
        return new AdLoaderImpl(context);
    }

    public void initWith(Context context, int appId) {
        SdkConfig.appKey = appId;
        SdkConfig2.initSdk(context);
        AdCacheManager.fetch(context, appId);
    }
}
