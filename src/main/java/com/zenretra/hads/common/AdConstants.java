package com.zenretra.hads.common;

import android.os.Build;

/**
 * 自有平台（hads）的常量：SDK 版本、横幅最大宽度（px）、随请求上报的客户端信息
 */
public final class AdConstants {
    public static final String sdkVersion = "1.0.0";
    public static final int maxBannerWidth = 1080;
    public static final String CLIENT_INFO = "android " + Build.VERSION.RELEASE + "; " + Build.MODEL;

    private AdConstants() {
    }

    public static String getSdkVersion() {
        return sdkVersion;
    }
}
