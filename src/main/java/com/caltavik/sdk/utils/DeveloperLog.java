package com.caltavik.sdk.utils;

import android.content.Context;
import android.util.Log;

/**
 * 开发者日志，enableDebug打开后才输出
 */
public class DeveloperLog {
    public static boolean debug = false;

    public static void enableDebug(Context context, boolean isDebug) {
        debug = isDebug;
    }

    public static void LogE(String tag, String msg) {
        if (debug) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void LogE(String tag, Throwable tr) {
        if (debug) {
            Log.e(tag, String.valueOf(tr), tr);
        }
    }
}
