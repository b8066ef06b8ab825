package com.alrizo.jysdk.network;

import com.alrizo.jysdk.JYSDK;

/**
 * jysdk 服务器的接口地址
 */
public class API {
    /**
     * 服务器地址（设置项）
     */
    public static String HOST = "https://jy.sdkhost.example";

    /**
     * 广告请求
     */
    public static String getSDKURL() {
        return HOST + "/sdk/ad";
    }

    /**
     * 广告位配置（GET，无请求体）
     */
    public static String getConfigURL() {
        return HOST + "/sdk/config?app_id=" + JYSDK.APP_ID;
    }

    /**
     * 事件上报，调用方再拼接 &dsp_id=…&dsp_pos_id=…
     */
    public static String getStatsURL() {
        return HOST + "/sdk/stats?app_id=" + JYSDK.APP_ID;
    }
}
