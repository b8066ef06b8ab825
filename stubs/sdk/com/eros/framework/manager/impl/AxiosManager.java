package com.eros.framework.manager.impl;

import com.alibaba.fastjson.JSON;
import com.eros.framework.event.http.callback.AxiosResponseCallback;
import com.eros.framework.model.AxiosResultBean;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Stand-in for eros's AxiosManager (HTTP for the JS pages), handing on to OkHttp: posts a JSON
 * body with the given headers and reports the result to the callback on OkHttp's thread.
 */
public class AxiosManager {

    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private final OkHttpClient client = new OkHttpClient();

    public void post(String url, String body, HashMap<String, String> headers,
                     final AxiosResponseCallback callback, Object tag, long timeout) {
        Request.Builder request = new Request.Builder().url(url).tag(tag)
                .post(RequestBody.create(JSON_TYPE, body == null ? "" : body));
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                request.header(header.getKey(), header.getValue());
            }
        }
        client.newBuilder().callTimeout(timeout, TimeUnit.MILLISECONDS).build()
                .newCall(request.build()).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        if (callback != null) callback.onError(call, e, 0);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        AxiosResultBean result = new AxiosResultBean();
                        result.status = response.code();
                        String text = response.body() == null ? "" : response.body().string();
                        try {
                            result.data = JSON.parse(text);
                        } catch (Exception e) {
                            result.data = text;
                        }
                        if (!response.isSuccessful()) result.errorMsg = response.message();
                        if (callback != null) callback.onResponse(result, 0);
                    }
                });
    }
}
