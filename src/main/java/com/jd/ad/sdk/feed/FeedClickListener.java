package com.jd.ad.sdk.feed;

import android.content.Context;
import android.view.View;

import com.jd.ad.sdk.model.AdData;

/**
 * 下载按钮的点击：上报点击并打开下载页
 */
public class FeedClickListener implements View.OnClickListener {

    private final FeedAdCallback callback;
    private final AdData adData;
    private final Context context;

    public FeedClickListener(FeedAdCallback callback, AdData adData, Context context) {
        this.callback = callback;
        this.adData = adData;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        callback.onClick(v, false, null, 0);
        ContainerClickListener.openLandingPage(context, adData);
    }
}
