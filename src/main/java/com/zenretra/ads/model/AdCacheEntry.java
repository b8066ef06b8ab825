package com.zenretra.ads.model;

/**
 * 配置缓存的一项（键为 "<广告位 id>_<类型>"）
 */
public class AdCacheEntry {
    public final AdInfo adInfo;

    public AdCacheEntry(AdInfo adInfo) {
        this.adInfo = adInfo;
    }
}
