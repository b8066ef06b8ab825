package com.jd.ad.sdk.common;

import android.os.Handler;
import android.os.Looper;

/**
 * 把任务投递到主线程
 */
public class MainThreadExecutor {

    public static void runOnMainThread(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }
}
