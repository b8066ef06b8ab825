package com.eros.framework.event.http.callback;

import com.eros.framework.model.AxiosResultBean;

import okhttp3.Call;

/**
 * Stand-in for eros's axios callback: the outcome of one AxiosManager request.
 */
public interface AxiosResponseCallback {

    void onError(Call call, Exception e, int id);

    void onResponse(AxiosResultBean response, int id);
}
