package com.jd.ad.sdk.core;

public class CloseTask implements Runnable {

    private final BaseAd ad;

    public CloseTask(BaseAd ad) {
        this.ad = ad;
    }

    @Override
    public void run() {
        ad.notifyAdClosed();
    }
}
