package com.jd.ad.sdk.feed;

import android.view.View;

import com.jd.ad.sdk.request.ClickParams;

/**
 * 模板视图上的事件，由视图里的各个监听器转来
 */
public interface FeedAdCallback {

    void onError(int code, String message);

    void onContainerClick(View view);

    void onCloseClick(View view);

    void onShow(View view);

    void onClick(View container, boolean hideSourceView, ClickParams clickParams, int safeState);
}
