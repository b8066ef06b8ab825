package com.jd.ad.sdk.core;

import com.jd.ad.sdk.util.AdLogger;

public class ShowStartTask implements Runnable {

    private final BaseAd ad;

    public ShowStartTask(BaseAd ad) {
        this.ad = ad;
    }

    @Override
    public void run() {
        // BaseAd 没有为开始展示留出桥接方法，这里只记日志
        AdLogger.debug("[AdCallback] show start, type: " + ad.getSourceType());
    }
}
