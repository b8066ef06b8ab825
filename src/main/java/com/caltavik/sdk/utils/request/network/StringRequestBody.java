package com.caltavik.sdk.utils.request.network;

import java.nio.charset.StandardCharsets;

/**
 * 字符串请求体
 */
public class StringRequestBody {
    public final byte[] content;
    public final String contentType;

    public StringRequestBody(String content, String contentType) {
        this.content = content.getBytes(StandardCharsets.UTF_8);
        this.contentType = contentType;
    }
}
