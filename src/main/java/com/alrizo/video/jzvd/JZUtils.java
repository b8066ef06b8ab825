package com.alrizo.video.jzvd;

import android.content.Context;

/**
 * 播放器工具：保存的播放进度（SharedPreferences "JZVD_PROGRESS"，键为视频地址）
 */
public class JZUtils {
    private static final String PROGRESS = "JZVD_PROGRESS";

    /**
     * 清除某个视频的播放进度；url 为 null 时清除全部
     */
    public static void clearSavedProgress(Context context, String url) {
        if (url == null) {
            context.getSharedPreferences(PROGRESS, Context.MODE_PRIVATE).edit().clear().apply();
        } else {
            context.getSharedPreferences(PROGRESS, Context.MODE_PRIVATE).edit().remove(url).apply();
        }
    }
}
