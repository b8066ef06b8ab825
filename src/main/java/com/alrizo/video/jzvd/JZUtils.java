package com.alrizo.video.jzvd;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * JzvdStd 的播放进度记录（SharedPreferences，按视频地址保存）。
 */
public class JZUtils {
    private static final String PREFS_NAME = "JZVD_PROGRESS";

    public static void saveProgress(Context context, String url, long progress) {
        prefs(context).edit().putLong("newVersion:" + url, progress).apply();
    }

    public static long getSavedProgress(Context context, String url) {
        return prefs(context).getLong("newVersion:" + url, 0);
    }

    /**
     * url 为 null 时清除全部视频的进度。
     */
    public static void clearSavedProgress(Context context, String url) {
        if (url == null) {
            prefs(context).edit().clear().apply();
        } else {
            prefs(context).edit().remove("newVersion:" + url).apply();
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
