package com.jd.ad.sdk.core;

public class RenderFailedTask implements Runnable {

    private final BaseAd ad;
    private final int code;
    private final String message;

    public RenderFailedTask(BaseAd ad, int code, String message) {
        this.ad = ad;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        ad.notifyRenderFailed(code, message);
    }
}
