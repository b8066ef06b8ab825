package app.task.io;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.task.io.StreamUtils;
import app.lock.host.SdkContext;
import app.task.io.HttpClient.HttpMethod;
import app.task.net.form.FormBody;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class HttpUrlDelegate implements HttpDelegate {

    @Override
    public void load(@Nullable SdkContext context, LoadOptions options) {

    }

    @Override
    public HttpResponse request(HttpMethod method, @NonNull String urlString, @Nullable Map<String, String> headers, @Nullable FormBody body) throws IOException {
        boolean isSuccess;
        byte[] content;
        int code;
        // 响应的url取自请求结果
        String url;

        if (method == HttpMethod.GET) {
            HttpResponse response = fetch(HttpMethod.GET, urlString, headers, null);
            content = response.isSuccess() ? (byte[]) response.getBody() : null;
            isSuccess = response.isSuccess();
            code = response.statusCode;
            url = response.url;
        } else {
            if (body != null && body.getContentType() != null) {
                if (headers == null) {
                    headers = new HashMap<>();
                }
                headers.put("Content-Type", body.getContentType().value);

                ByteArrayOutputStream bos = null;
                try {
                    bos = new ByteArrayOutputStream();
                    body.writeTo(bos);
                    content = bos.toByteArray();
                } finally {
                    StreamUtils.closeQuietly(bos);
                }
                HttpResponse response = fetch(HttpMethod.POST, urlString, headers, content);
                content = response.isSuccess() ? (byte[]) response.getBody() : null;
                isSuccess = response.isSuccess();
                code = response.statusCode;
                url = response.url;
            } else {
                HttpResponse response = fetch(HttpMethod.POST, urlString, headers, null);
                content = response.isSuccess() ? (byte[]) response.getBody() : null;
                isSuccess = response.isSuccess();
                code = response.statusCode;
                url = response.url;
            }
        }
        return new HttpResponse(new URL(url), code, isSuccess ? content : null);
    }

    // 通过HttpConnection发送请求, 读出全部内容
    public static HttpResponse fetch(HttpMethod method, String urlString, @Nullable Map<String, String> headers, @Nullable byte[] content) throws IOException {
        HttpConnection connection = new HttpConnection(urlString).open(false);
        try {
            connection = connection.setMethod(method).setHeaders(headers).writeBody(content);
            HttpResponse response = connection.getResponse(HttpClient.ContentEncoding.GZIP);
            Object body = response.getBody();
            byte[] bytes = body instanceof InputStream ? StreamUtils.readBytesAndClose((InputStream) body) : (byte[]) body;
            return HttpResponse.create(urlString, response.statusCode, bytes);
        } finally {
            connection.connection.disconnect();
        }
    }
}
