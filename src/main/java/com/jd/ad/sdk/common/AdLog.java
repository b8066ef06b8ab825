package com.jd.ad.sdk.common;

/**
 * 拼接日志文本
 */
public class AdLog {

    public static StringBuilder builder(String start) {
        return new StringBuilder(start);
    }
}
