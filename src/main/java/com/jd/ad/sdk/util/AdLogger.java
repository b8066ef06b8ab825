package com.jd.ad.sdk.util;

import android.util.Log;

/**
 * SDK 日志，enableLog 由初始化配置决定
 */
public class AdLogger {

    public static final String TAG = "JadYunSdk";

    public static boolean enableLog;

    public static void log(String message) {
        if (enableLog) {
            Log.i(TAG, message);
        }
    }

    public static void debug(String message) {
        if (enableLog) {
            Log.d(TAG, message);
        }
    }

    public static void info(String message) {
        if (enableLog) {
            Log.i(TAG, message);
        }
    }

    public static void warn(String message) {
        if (enableLog) {
            Log.w(TAG, message);
        }
    }

    public static void error(String message) {
        if (enableLog) {
            Log.e(TAG, message);
        }
    }
}
