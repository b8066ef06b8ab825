package com.jd.ad.sdk.core;

public class ExposureTask implements Runnable {

    private final BaseAd ad;

    public ExposureTask(BaseAd ad) {
        this.ad = ad;
    }

    @Override
    public void run() {
        ad.notifyAdExposed();
    }
}
