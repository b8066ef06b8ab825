package com.jd.ad.sdk.feed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.jd.ad.sdk.model.AdData;
import com.jd.ad.sdk.request.AdRequest2;
import com.jd.ad.sdk.util.AdLogger;

/**
 * 整体点击：上报点击并打开广告落地页
 */
public class ContainerClickListener implements View.OnClickListener {

    private final FeedAdCallback callback;
    private final AdData adData;
    private final AdRequest2 adRequest;
    private final Context context;

    public ContainerClickListener(FeedAdCallback callback, AdData adData, AdRequest2 adRequest, Context context) {
        this.callback = callback;
        this.adData = adData;
        this.adRequest = adRequest;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        callback.onContainerClick(v);
        openLandingPage(context, adData);
    }

    public static void openLandingPage(Context context, AdData adData) {
        if (TextUtils.isEmpty(adData.getClickUrl())) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adData.getClickUrl()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AdLogger.warn("no activity for " + adData.getClickUrl());
        }
    }
}
