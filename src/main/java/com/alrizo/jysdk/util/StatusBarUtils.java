package com.alrizo.jysdk.util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarUtils {
    /**
     * 设置状态栏颜色
     */
    public static void setWindowStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
