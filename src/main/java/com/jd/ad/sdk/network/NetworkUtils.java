/*
 * Network helpers: a connectivity check and a blocking HTTP request that returns the whole
 * response body in memory. request holds the calling thread until the exchange finishes or a
 * 10-second timeout fires. EXECUTOR supplies background threads for such calls.
 */
package com.jd.ad.sdk.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jd.ad.sdk.util.ContextInitializer;
import com.jd.ad.sdk.util.NetLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class NetworkUtils {

    /**
     * SDK 的网络请求都在这里的后台线程上执行
     */
    public static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * 任意类型的网络已连接即可用；context 为空（广告已销毁）时用应用级 Context
     */
    @SuppressLint("MissingPermission")
    public static boolean isNetworkAvailable(Context context) {
        Context ctx = context != null ? context : ContextInitializer.getAppContext();
        if (ctx == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service counts as no network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 同步请求：body 为空时 GET，否则 POST JSON；返回响应体，非 200 时抛出
     */
    public static byte[] request(String url, String body) throws IOException {
        NetLogger.log("[net] " + url);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            // Any non-null body, even "", switches to POST, because setDoOutput makes
            // HttpURLConnection send POST.
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            int code = connection.getResponseCode();
            // Only 200 is accepted; any other code, including 204, becomes an IOException carrying
            // the code and the URL.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies the body in 4 KB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                data.write(buffer, 0, n);
            }
            in.close();
            return data.toByteArray();
        } finally {
            // disconnect runs on success and on every exception, releasing the connection.
            connection.disconnect();
        }
    }
}
