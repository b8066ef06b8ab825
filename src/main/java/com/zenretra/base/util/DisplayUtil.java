package com.zenretra.base.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import java.io.File;

public final class DisplayUtil {

    private DisplayUtil() {
    }

    /**
     * 平台 SDK 版本号转整数（只取数字），用来与 1080 等门槛比较；无法解析时为 0
     */
    public static int parseVersion(String version) {
        try {
            return Integer.parseInt(version.replaceAll("[^0-9]", ""));
        } catch (Exception e) {
            return 0;
        }
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int px2dip(Context context, int px) {
        return Math.round(px / context.getResources().getDisplayMetrics().density);
    }

    /**
     * 视图已挂在可见窗口上、有尺寸且至少有一部分在屏幕内
     */
    public static boolean isShown(View view) {
        return view != null && view.isShown() && view.getWindowVisibility() == View.VISIBLE
                && view.getWidth() > 0 && view.getHeight() > 0 && view.getGlobalVisibleRect(new Rect());
    }

    public static boolean canHandleIntent(Context context, Intent intent) {
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /**
     * 广告素材（视频）缓存目录
     */
    public static File getCacheDir(Context context) {
        File dir = new File(context.getCacheDir(), "qa_ad");
        dir.mkdirs();
        return dir;
    }
}
