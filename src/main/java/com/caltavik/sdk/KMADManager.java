/*
 * Creates ad loaders and image views and performs the one-time SDK setup. init stores the
 * application context, starts crash handling, sends the init report and only then marks the
 * manager initialized. A shared cached thread pool is exposed for background work.
 */
package com.caltavik.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.caltavik.sdk.kmad.KmAdImpl;
import com.caltavik.sdk.kmad.KmAdNative;
import com.caltavik.sdk.kmad.advance.IImageAdView;
import com.caltavik.sdk.kmad.advance.ImageAdViewImpl;
import com.caltavik.sdk.utils.QAdUtils;
import com.caltavik.sdk.utils.QCrashUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * <p>ADManager,负责广告系统的初始化以及其他参数设置</p>
 */

public class KMADManager {

    public boolean isInit = false;

    /**
     * 全局线程池
     */
    public static ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
            60L, TimeUnit.SECONDS,
            new SynchronousQueue<Runnable>());

    public static KMADManager instance = null;
    /**
     * 广告平台的广告类型
     */
    public static Map<String, String> adType = new HashMap<>();

    /**
     * Lazily creates the shared manager on the first call and returns that same object afterwards.
     */
    public static KMADManager getInstance() {
        if (instance == null) {
            instance = new KMADManager();
        }
        return instance;
    }

    /**
     * Each call builds a new loader bound to the given context; nothing is cached here.
     */
    public KmAdNative createAdNative(Context context) {
        return new KmAdImpl(context);
    }

    /**
     * 获取图像广告视图
     *
     * @return {@link IImageAdView}
     */
    public static IImageAdView getImageAdView() {
        return new ImageAdViewImpl();
    }

    /**
     * 获取线程池执行器
     *
     * @return {@link ThreadPoolExecutor}
     */
    public ThreadPoolExecutor getThreadPoolExecutor() {
        return threadPoolExecutor;
    }

    /**
     * 初始化
     *
     * @param context 上下文
     * @param appKey  应用密钥
     */
    public void init(Context context, String appKey) {
        // A null or empty key aborts before any setup, so isInit stays false and no report is
        // sent.
        if (TextUtils.isEmpty(appKey)) {
            KmLog.e("appKey is null");
            return;
        }
        // The application context is passed on rather than the caller's context, so an Activity
        // given to init is not itself handed to these helpers.
        QAdUtils.setApplication(context.getApplicationContext());
        QCrashUtils.getInstance().init(context.getApplicationContext());
        KmReporter.getInstance().appInitReport(context, appKey);
        // Set only after the report call returns; an exception thrown above leaves it false.
        isInit = true;

    }

    public boolean isInit() {
        return isInit;
    }
}
