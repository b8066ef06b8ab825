package com.alrizo.jysdk.singleton;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程 Handler，用于把回调切回 UI 线程
 */
public class MainHandler {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static Handler getHandler() {
        return HANDLER;
    }
}
