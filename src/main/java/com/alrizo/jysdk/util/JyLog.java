package com.alrizo.jysdk.util;

import android.util.Log;

import com.alrizo.jysdk.Constant;

/**
 * SDK 日志，统一使用 Constant.SDKTAG 作为 tag
 */
public class JyLog {
    public static void v(String msg) {
        Log.v(Constant.SDKTAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(Constant.SDKTAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(Constant.SDKTAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(Constant.SDKTAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(Constant.SDKTAG, String.valueOf(msg));
    }
}
