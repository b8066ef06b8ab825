package com.jd.ad.sdk.core;

import android.view.View;

public class RenderSuccessTask implements Runnable {

    private final BaseAd ad;
    private final View adView;

    public RenderSuccessTask(BaseAd ad, View adView) {
        this.ad = ad;
        this.adView = adView;
    }

    @Override
    public void run() {
        BaseAd.dispatchRender(ad, adView);
    }
}
