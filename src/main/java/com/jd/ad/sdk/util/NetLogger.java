package com.jd.ad.sdk.util;

import android.util.Log;

/**
 * 网络请求日志，enableLog 由初始化配置决定
 */
public class NetLogger {

    public static boolean enableLog;

    public static void log(String message) {
        if (enableLog) {
            Log.d("JadYunSdk-net", message);
        }
    }
}
