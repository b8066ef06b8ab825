package com.alrizo.jysdk.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.UUID;

public class StringUtils {
    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * 请求 id 用的随机串
     */
    public static String getRandomString() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 下载地址路径的最后一段作为文件名
     */
    public static String getFileName(String url) {
        return Uri.parse(url).getLastPathSegment();
    }
}
