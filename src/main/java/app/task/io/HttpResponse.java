package app.task.io;

import androidx.annotation.Nullable;

import java.io.InputStream;
import java.net.URL;

/**
 * 网络响应: 地址, 状态码, 内容
 */
public final class HttpResponse<T> {
    public final String url;
    public final int statusCode;
    @Nullable
    public final T body;

    public HttpResponse(String url, int statusCode, @Nullable T body) {
        this.url = url;
        this.statusCode = statusCode;
        this.body = body;
    }

    public HttpResponse(URL url, int statusCode, @Nullable T body) {
        this(url.toString(), statusCode, body);
    }

    public static HttpResponse create(String url, int statusCode, byte[] body) {
        return new HttpResponse<>(url, statusCode, body);
    }

    public static HttpResponse create(String url, int statusCode, InputStream body) {
        return new HttpResponse<>(url, statusCode, body);
    }

    public boolean isSuccess() {
        return statusCode >= 200 && statusCode < 300;
    }

    @Nullable
    public T getBody() {
        return body;
    }
}
