package app.task.io;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.task.io.StreamUtils;
import app.lock.host.SdkContext;
import app.core.sdk.lib.base.net.FetchResult;
import app.core.sdk.lib.task.net.request.form.FormBody;
import com.funshion.toolkits.android.tksdk.common.http.HttpFetcher;
import com.funshion.toolkits.android.tksdk.common.http.model.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class HttpUrlDelegate implements HostMapManager {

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
            FetchResult response = HttpFetcher.get(urlString, headers, HttpFetcher.ContentEncoding.None);
            content = response.isSuccess() ? (byte[]) response.getBody() : null;
            isSuccess = response.isSuccess();
            code = response.code;
            url = response.url;
        } else {
            if (body != null && body.getMediaType() != null) {
                if (headers == null) {
                    headers = new HashMap<>();
                }
                headers.put("Content-Type", body.getMediaType().value);

                ByteArrayOutputStream bos = null;
                try {
                    bos = new ByteArrayOutputStream();
                    body.writeTo(bos);
                    content = bos.toByteArray();
                } finally {
                    StreamUtils.closeQuietly(bos);
                }
                FetchResult response = HttpFetcher.post(urlString, content, headers);
                content = response.isSuccess() ? (byte[]) response.getBody() : null;
                isSuccess = response.isSuccess();
                code = response.code;
                url = response.url;
            } else {
                FetchResult response = HttpFetcher.post(urlString, null, headers);
                content = response.isSuccess() ? (byte[]) response.getBody() : null;
                isSuccess = response.isSuccess();
                code = response.code;
                url = response.url;
            }
        }
        return new HttpResponse(new URL(url), code, isSuccess ? content : null);
    }
}
