package com.jd.ad.sdk.core;

public class LoadSuccessTask implements Runnable {

    private final BaseAd ad;

    public LoadSuccessTask(BaseAd ad) {
        this.ad = ad;
    }

    @Override
    public void run() {
        BaseAd.dispatchLoadSuccess(ad);
    }
}
