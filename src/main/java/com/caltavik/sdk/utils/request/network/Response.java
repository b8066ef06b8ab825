package com.caltavik.sdk.utils.request.network;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 请求结果：状态码与完整的响应内容
 */
public class Response {
    private final int code;
    private final Body body;

    public Response(int code, byte[] bytes) {
        this.code = code;
        this.body = new Body(bytes);
    }

    public int code() {
        return code;
    }

    public Body body() {
        return body;
    }

    public void close() {
    }

    public static class Body {
        private final byte[] bytes;

        Body(byte[] bytes) {
            this.bytes = bytes;
        }

        public String string() {
            return new String(bytes, StandardCharsets.UTF_8);
        }

        public InputStream stream() {
            return new ByteArrayInputStream(bytes);
        }
    }
}
