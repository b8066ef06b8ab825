package com.zenretra.cpl.util;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * 页面状态栏的样式：给状态栏着色
 */
public final class ActivityStyleUtil {

    private ActivityStyleUtil() {
    }

    public static void apply(Activity activity, int statusBarColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(statusBarColor);
        }
    }
}
