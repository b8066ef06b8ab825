package com.jd.ad.sdk.core;

import android.content.Context;
import android.view.ViewGroup;

public class ShowInGroupTask implements Runnable {

    private final BaseAd ad;
    private final ViewGroup container;

    public ShowInGroupTask(BaseAd ad, ViewGroup container) {
        this.ad = ad;
        this.container = container;
    }

    @Override
    public void run() {
        // 有 Activity 时用 Activity 渲染，否则用应用级 Context
        Object activity = BaseAd.getActivityRef(ad).get();
        Context context = activity instanceof Context ? (Context) activity : ad.getContext();
        BaseAd.dispatchShow(ad, context, container);
    }
}
