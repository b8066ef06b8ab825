package com.jd.ad.sdk.core;

public class LoadTask implements Runnable {

    private final BaseAd ad;

    public LoadTask(BaseAd ad) {
        this.ad = ad;
    }

    @Override
    public void run() {
        BaseAd.runLoad(ad);
    }
}
