package com.jd.ad.sdk.feed;

import android.view.View;

/**
 * 视图上屏即曝光
 */
public class AttachStateListener implements View.OnAttachStateChangeListener {

    private final FeedAdView feedAdView;

    public AttachStateListener(FeedAdView feedAdView) {
        this.feedAdView = feedAdView;
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        feedAdView.exposureTracker.trackExposure();
        feedAdView.onShow(v);
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
    }
}
