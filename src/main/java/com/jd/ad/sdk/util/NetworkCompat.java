package com.jd.ad.sdk.util;

public class NetworkCompat {

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException("Argument must not be null");
        }
        return value;
    }
}
