package com.zenretra.ads.base;

import android.content.Context;

import com.zenretra.ads.cache.AdCacheManager;
import com.zenretra.ads.model.AdCacheEntry;
import com.zenretra.ads.model.AdInfo;
import com.zenretra.api.core.splash.QaSplashAd;
import com.zenretra.impl.common.AdGlobals;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * SDK 的运行状态：配置是否就绪、配置缓存、配置到达时的通知、OPPO 初始化标记
 */
public class SdkConfig2 {
    /** 本次启动已从服务端取到配置 */
    public static boolean sdkReady;
    /** 配置取到或失败时通知一次 */
    public static SdkConfigCallback configCallback;
    /** OPPO SDK 已初始化（每个进程一次） */
    public static boolean oppoInitialized;
    /** 广告位配置，键为 "<广告位 id>_<类型>" */
    public static HashMap<String, AdCacheEntry> adCache;

    /** 读入已保存的配置 */
    public static void initSdk(Context context) {
        adCache = AdCacheManager.getAdCache(context);
    }

    /** 本次请求的广告配置，销毁时清空 */
    public final ArrayList<AdInfo> adInfos = new ArrayList<>();

    /** 请求 sdkName 平台的广告：交给子类的 showAd 按平台加载 */
    protected void requestSdkAd(SdkConfig2 ad, String sdkName, String adType, Object callback) {
        ad.showAd();
    }

    protected void showAd() {
    }

    public static QaSplashAd getCachedSplashAd() {
        return AdGlobals.cachedSplashAd;
    }
}
