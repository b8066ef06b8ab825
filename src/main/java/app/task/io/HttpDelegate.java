package app.task.io;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.lock.host.SdkContext;
import app.task.io.HttpClient.HttpMethod;
import app.task.net.form.FormBody;

import java.io.IOException;
import java.util.Map;

/**
 * HttpClient把请求交给它的实现
 */
public interface HttpDelegate {
    void load(@Nullable SdkContext context, LoadOptions options);

    HttpResponse request(HttpMethod method, @NonNull String urlString, @Nullable Map<String, String> headers, @Nullable FormBody body) throws IOException;
}
