package com.jd.ad.sdk.base;

/**
 * 媒体在京东广告平台的应用 ID
 */
public class AppIdRegistrar {

    private static volatile String appId;

    public static void setAppId(String id) {
        appId = id;
    }

    public static String getAppId() {
        return appId;
    }
}
