package com.example.platpush;

import android.text.TextUtils;

/**
 * 手机系统(ROM)判断
 */
public class PinkRom {

    private static final String KEY_EMUI_VERSION = "ro.build.version.emui";
    private static final String KEY_MIUI_VERSION = "ro.miui.ui.version.name";

    //华为EMUI
    public static boolean isEmui() {
        return !TextUtils.isEmpty(getProp(KEY_EMUI_VERSION));
    }

    //小米MIUI
    public static boolean isMiui() {
        return !TextUtils.isEmpty(getProp(KEY_MIUI_VERSION));
    }

    private static String getProp(String name) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            return (String) c.getMethod("get", String.class).invoke(null, name);
        } catch (Exception e) {
            return null;
        }
    }
}
