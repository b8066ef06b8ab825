package com.caltavik.sdk.utils.request.network;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步HTTP请求：在后台线程执行，回调也在该线程
 */
public class Request {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final String method;
    private String url;
    private Headers headers;
    private StringRequestBody body;
    private int connectTimeout = 30 * 1000;
    private int readTimeout = 60 * 1000;
    private boolean followRedirects = true;
    private OnRequestCallback callback;

    public interface OnRequestCallback {
        void onRequestFailed(String errorMsg);

        void onRequestSuccess(Response response);
    }

    Request(String method) {
        this.method = method;
    }

    public Request url(String url) {
        this.url = url;
        return this;
    }

    public Request headers(Headers headers) {
        this.headers = headers;
        return this;
    }

    public Request body(StringRequestBody body) {
        this.body = body;
        return this;
    }

    public Request connectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
        return this;
    }

    public Request readTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
        return this;
    }

    public Request instanceFollowRedirects(boolean followRedirects) {
        this.followRedirects = followRedirects;
        return this;
    }

    public Request callback(OnRequestCallback callback) {
        this.callback = callback;
        return this;
    }

    public void performRequest(Context context) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Response response;
                try {
                    response = execute();
                } catch (Exception e) {
                    if (callback != null) {
                        callback.onRequestFailed(String.valueOf(e));
                    }
                    return;
                }
                if (callback != null) {
                    callback.onRequestSuccess(response);
                }
            }
        });
    }

    private Response execute() throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod(method);
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setInstanceFollowRedirects(followRedirects);
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.values.entrySet()) {
                    conn.setRequestProperty(e.getKey(), e.getValue());
                }
            }
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", body.contentType);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.content);
                }
            }
            int code = conn.getResponseCode();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (in != null) {
                try {
                    byte[] buffer = new byte[4096];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    in.close();
                }
            }
            return new Response(code, out.toByteArray());
        } finally {
            conn.disconnect();
        }
    }
}
