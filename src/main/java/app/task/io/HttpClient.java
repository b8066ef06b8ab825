package app.task.io;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.lock.host.SdkContext;
import app.task.net.form.FormBody;

import java.io.IOException;
import java.util.Map;

/**
 * 网络请求
 *
 */
public final class HttpClient {

    public enum HttpMethod {
        GET, POST
    }

    public enum ContentEncoding {
        None, GZIP
    }

    public HttpDelegate delegate;
    public static HttpClient instance;

    /**
     * 设置HttpDelegate
     */
    public void setDelegate(HttpDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * 加载数据
     *
     * @see HttpClient#load(SdkContext, LoadOptions)
     */
    public void load(@Nullable SdkContext context) {
        load(context, new LoadOptions());
    }

    /**
     * 加载数据
     *
     * @param context 应用信息实体
     * @param options 加载选项
     */
    public void load(@Nullable SdkContext context, LoadOptions options) {
        if (delegate != null) {
            delegate.load(context, options);
        }
    }

    /**
     * 获取实例
     *
     * @return HttpClient对象
     */
    public static HttpClient getInstance() {
        synchronized (HttpClient.class) {
            if (instance == null) {
                instance = new HttpClient();
                instance.setDelegate(new HttpUrlDelegate());
            }
            return instance;
        }
    }

    /**
     * get 请求 (阻塞调用)
     *
     * @param urlString 请求url
     * @return 返回服务端内容
     * @throws IOException 网络链接失败或者未知网络错误
     */
    public HttpResponse get(String urlString) throws IOException {
        return get(urlString, null);
    }

    /**
     * get 请求 (阻塞调用)
     *
     * @param urlString 请求url
     * @param header    header信息
     * @return 返回服务端内容
     * @throws IOException 网络链接失败或者未知网络错误
     */
    public HttpResponse get(String urlString, @Nullable Map<String, String> header) throws IOException {
        return request(HttpMethod.GET, urlString, header, null);
    }

    /**
     * post 请求 (阻塞调用)
     *
     * @param urlString 请求url
     * @return 返回服务端内容
     * @throws IOException 网络链接失败或者未知网络错误
     */
    public HttpResponse post(String urlString, @NonNull FormBody body, @Nullable Map<String, String> headers) throws IOException {
        return request(HttpMethod.POST, urlString, headers, body);
    }

    /**
     * 开始请求并返回当前网络响应
     *
     * @param method    http访问方法
     * @param urlString 请求url
     * @param headers   附加信息
     * @param body      请求体
     * @return 返回服务端内容
     * @throws IOException 网络链接失败或者未知网络错误
     */
    public final HttpResponse request(HttpMethod method, @NonNull String urlString, @Nullable Map<String, String> headers, @Nullable FormBody body) throws IOException {
        return delegate.request(method, urlString, headers, body);
    }
}
