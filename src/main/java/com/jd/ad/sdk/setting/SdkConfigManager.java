package com.jd.ad.sdk.setting;

import com.jd.ad.sdk.JadYunSdkConfig;

public class SdkConfigManager {

    /**
     * 广告服务地址（配置、广告、图片、上报）。京东的服务器不在本工程内，这里指向一个占位主机名，
     * 由运行环境解析到提供同样接口的服务。
     */
    public static String serverUrl = "https://jad.sdkhost.example";

    private static volatile JadYunSdkConfig config;

    public static void setConfig(JadYunSdkConfig sdkConfig) {
        config = sdkConfig;
    }
}
