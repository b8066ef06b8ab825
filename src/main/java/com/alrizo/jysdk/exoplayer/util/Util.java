package com.alrizo.jysdk.exoplayer.util;

import java.util.Locale;

public final class Util {
    public static final int TYPE_DASH = 0;
    public static final int TYPE_SS = 1;
    public static final int TYPE_HLS = 2;
    public static final int TYPE_OTHER = 3;

    private Util() {
    }

    /**
     * 按文件名（或其扩展名部分，如 ".mpd"）判断视频类型。
     */
    public static int inferContentType(String fileName) {
        String name = fileName == null ? "" : fileName.toLowerCase(Locale.US);
        if (name.endsWith(".mpd")) {
            return TYPE_DASH;
        } else if (name.endsWith(".ism") || name.endsWith(".isml")
                || name.endsWith(".ism/manifest") || name.endsWith(".isml/manifest")) {
            return TYPE_SS;
        } else if (name.endsWith(".m3u8")) {
            return TYPE_HLS;
        }
        return TYPE_OTHER;
    }
}
