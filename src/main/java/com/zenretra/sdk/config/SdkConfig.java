package com.zenretra.sdk.config;

/**
 * SDK 的全局设置
 */
public final class SdkConfig {
    /** QaAdSdk.initWith 传入的应用 id */
    public static int appKey;
    /** 广告位配置的服务端地址 */
    public static String configUrl = "https://ad.report.example/sdk/config";

    private SdkConfig() {
    }
}
