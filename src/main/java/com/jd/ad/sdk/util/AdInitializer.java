package com.jd.ad.sdk.util;

import com.jd.ad.sdk.config.AdConfigLoader;

/**
 * 初始化的前后两个阶段
 */
public class AdInitializer {

    private static final AdInitializer INSTANCE = new AdInitializer();

    public static AdInitializer getInstance() {
        return INSTANCE;
    }

    /**
     * 重新初始化时丢掉旧的广告位配置，它可能属于另一个应用 ID
     */
    public void preInit() {
        AdConfigLoader.clear();
    }

    /**
     * 应用 ID 已登记，拉取广告位配置
     */
    public void postInit() {
        AdConfigLoader.load();
    }
}
