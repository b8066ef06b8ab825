package com.jd.ad.sdk.util;

public class SizeUtil {

    /**
     * 宽高比
     */
    public static double getRatio(float width, float height) {
        return (double) width / height;
    }
}
