package com.caltavik.sdk.utils;

import com.caltavik.sdk.utils.request.network.Response;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * 请求与响应内容的编解码（Base64 of UTF-8，与服务端一致）
 */
public class IOUtil {
    public static String kmEncryptData(String data) {
        return Base64.getEncoder().encodeToString(data.getBytes(StandardCharsets.UTF_8));
    }

    public static String kmDecryptData(String data) {
        return new String(Base64.getDecoder().decode(data.trim()), StandardCharsets.UTF_8);
    }

    public static void closeQuietly(Response response) {
        if (response != null) {
            response.close();
        }
    }
}
