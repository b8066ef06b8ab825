package com.caltavik.sdk;

import android.util.Log;

/**
 * SDK日志
 */
public class KmLog {
    public static final String TAG = "KmLog";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(Throwable tr) {
        Log.e(TAG, String.valueOf(tr), tr);
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
