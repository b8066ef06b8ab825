package com.jd.ad.sdk.core;

public class LoadFailedTask implements Runnable {

    private final BaseAd ad;
    private final int code;
    private final String message;

    public LoadFailedTask(BaseAd ad, int code, String message) {
        this.ad = ad;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        BaseAd.dispatchLoadFailed(ad, code, message);
    }
}
