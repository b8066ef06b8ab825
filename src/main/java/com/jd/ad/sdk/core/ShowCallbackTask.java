package com.jd.ad.sdk.core;

import com.jd.ad.sdk.util.AdLogger;

public class ShowCallbackTask implements Runnable {

    private final BaseAd ad;

    public ShowCallbackTask(BaseAd ad) {
        this.ad = ad;
    }

    @Override
    public void run() {
        // BaseAd 没有为展示回调留出桥接方法，这里只记日志
        AdLogger.debug("[AdCallback] show, type: " + ad.getSourceType());
    }
}
