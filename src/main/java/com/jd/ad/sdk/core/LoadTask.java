package com.jd.ad.sdk.core;

import com.jd.ad.sdk.config.AdConfigLoader;

public class LoadTask implements Runnable {

    private final BaseAd ad;

    public LoadTask(BaseAd ad) {
        this.ad = ad;
    }

    @Override
    public void run() {
        // 广告位配置还在拉取时，等它拉完再加载
        if (AdConfigLoader.runAfterLoading(this)) {
            return;
        }
        BaseAd.runLoad(ad);
    }
}
