package com.zenretra.hads.util.record;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载监测：点击时记下 TrackingInfo，下载服务开始与完成、调起安装器时按下载地址发出对应阶段的监测，
 * 应用安装完成的广播到来时按包名发出安装完成的监测
 */
public final class TrackingReporter {
    public static final int DOWNLOAD_STARTED = 1;
    public static final int DOWNLOAD_FINISHED = 2;
    public static final int INSTALL_STARTED = 3;
    public static final int INSTALL_FINISHED = 4;
    private static final Map<String, TrackingInfo> RECORDS = new HashMap<>();
    private static BroadcastReceiver packageReceiver;

    private TrackingReporter() {
    }

    public static synchronized void report(Context context, TrackingInfo info) {
        RECORDS.put(info.downloadUrl, info);
    }

    /** 下载服务报告 downloadUrl 的新状态 */
    public static void update(String downloadUrl, int status) {
        TrackingInfo info;
        synchronized (TrackingReporter.class) {
            info = RECORDS.get(downloadUrl);
        }
        if (info == null || info.status >= status) {
            return;
        }
        info.status = status;
        String stageUrls = status == DOWNLOAD_STARTED ? info.downloadStartUrls
                : status == DOWNLOAD_FINISHED ? info.downloadFinishUrls
                : status == INSTALL_STARTED ? info.installStartUrls : info.installFinishUrls;
        com.zenretra.hads.ad.nativead.NativeAdLoader.reportUrls(urls(stageUrls));
    }

    /** 下载服务调起了 downloadUrl 的安装器：报告安装开始，并监听应用安装完成的广播 */
    public static synchronized void installStarted(Context context, String downloadUrl) {
        if (packageReceiver == null) {
            packageReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getData() != null) {
                        installed(intent.getData().getSchemeSpecificPart());
                    }
                }
            };
            IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            filter.addDataScheme("package");
            context.getApplicationContext().registerReceiver(packageReceiver, filter);
        }
        update(downloadUrl, INSTALL_STARTED);
    }

    /** 包 packageName 已安装：由本 SDK 调起安装的记录报告安装完成 */
    private static void installed(String packageName) {
        List<String> downloadUrls = new ArrayList<>();
        synchronized (TrackingReporter.class) {
            for (TrackingInfo info : RECORDS.values()) {
                if (info.status == INSTALL_STARTED && packageName.equals(info.packageName)) {
                    downloadUrls.add(info.downloadUrl);
                }
            }
        }
        for (String downloadUrl : downloadUrls) {
            update(downloadUrl, INSTALL_FINISHED);
        }
    }

    private static List<String> urls(String json) {
        List<String> urls = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                urls.add(array.getString(i));
            }
        } catch (Exception e) {
            // 没有记录这一阶段的地址
        }
        return urls;
    }
}
