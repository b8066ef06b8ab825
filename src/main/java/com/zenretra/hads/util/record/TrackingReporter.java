package com.zenretra.hads.util.record;

import android.content.Context;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 下载监测：点击时记下 TrackingInfo，下载服务开始与完成时按下载地址发出对应阶段的监测
 */
public final class TrackingReporter {
    public static final int DOWNLOAD_STARTED = 1;
    public static final int DOWNLOAD_FINISHED = 2;
    private static final Map<String, TrackingInfo> RECORDS = new HashMap<>();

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
        com.zenretra.hads.ad.nativead.NativeAdLoader.reportUrls(
                urls(status == DOWNLOAD_STARTED ? info.downloadStartUrls : info.downloadFinishUrls));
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
