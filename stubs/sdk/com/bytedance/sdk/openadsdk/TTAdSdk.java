package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for Pangle (CSJ), an ad service that no registry serves: init keeps the config, and
 * the ad manager loads ads only after an init with an app id.
 */
public class TTAdSdk {

    private static TTAdConfig config;

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    static boolean isInited() {
        return config != null && config.appId != null && !config.appId.isEmpty();
    }

    public static TTAdManager getAdManager() {
        return new TTAdManager();
    }
}
