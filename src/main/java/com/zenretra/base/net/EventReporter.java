package com.zenretra.base.net;

import android.os.Handler;
import android.os.Looper;

import com.zenretra.hads.common.data.BaseParser;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * SDK 的网络请求：后台线程发送，响应交给解析器，结果在主线程回调。
 * 没有回调的监测上报失败后留待 flush 重发。
 */
public final class EventReporter {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final List<String> FAILED_REPORTS = new ArrayList<>();

    private EventReporter() {
    }

    /** POST 请求体（请求码 256） */
    public static void post(String url, StringEntity entity, BaseParser<?> parser, NetResponse.EventReportCallback callback) {
        try {
            execute(url, toBytes(entity), entity.getContentType().getValue(), 256, parser, callback);
        } catch (IOException e) {
            deliver(callback, failure(256, e.toString()), false);
        }
    }

    /** GET 监测上报 */
    public static void report(String url, int requestCode, BaseParser<?> parser, NetResponse.EventReportCallback callback) {
        execute(url, null, null, requestCode, parser, callback);
    }

    /** POST JSON 请求体 */
    public static void report(String url, String json, int requestCode, BaseParser<?> parser, NetResponse.EventReportCallback callback) {
        execute(url, json.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8", requestCode, parser, callback);
    }

    /** 重发此前失败的监测上报 */
    public static void flush() {
        List<String> urls;
        synchronized (FAILED_REPORTS) {
            urls = new ArrayList<>(FAILED_REPORTS);
            FAILED_REPORTS.clear();
        }
        for (String url : urls) {
            execute(url, null, null, 261, null, null);
        }
    }

    private static void execute(final String url, final byte[] body, final String contentType, final int requestCode,
                                final BaseParser<?> parser, final NetResponse.EventReportCallback callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                NetResponse response = new NetResponse(requestCode);
                boolean success = false;
                try {
                    String text = send(url, body, contentType);
                    response.body = parser == null ? text : parser.parse(text);
                    success = true;
                } catch (Exception e) {
                    response.error = new NetResponse.ErrorInfo(e.toString());
                    if (callback == null && body == null) {
                        synchronized (FAILED_REPORTS) {
                            FAILED_REPORTS.add(url);
                        }
                    }
                }
                deliver(callback, response, success);
            }
        });
    }

    private static String send(String url, byte[] body, String contentType) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", contentType);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new IOException("http status " + status);
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(readAll(in), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }

    private static byte[] toBytes(HttpEntity entity) throws IOException {
        try (InputStream in = entity.getContent()) {
            return readAll(in);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static NetResponse failure(int requestCode, String message) {
        NetResponse response = new NetResponse(requestCode);
        response.error = new NetResponse.ErrorInfo(message);
        return response;
    }

    private static void deliver(final NetResponse.EventReportCallback callback, final NetResponse response, final boolean success) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess(response);
                } else {
                    callback.onFailure(response);
                }
            }
        });
    }
}
