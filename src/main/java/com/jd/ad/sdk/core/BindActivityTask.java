package com.jd.ad.sdk.core;

import android.app.Activity;

import com.jd.ad.sdk.util.AdLogger;

public class BindActivityTask implements Runnable {

    private final BaseAd ad;
    private final Activity activity;

    public BindActivityTask(BaseAd ad, Activity activity) {
        this.ad = ad;
        this.activity = activity;
    }

    @Override
    public void run() {
        // activityRef 在构造时已定，不能换绑，这里只记日志
        AdLogger.debug("[AdCallback] bind activity: " + activity);
    }
}
