package com.jd.ad.sdk.report;

import android.app.Application;

/**
 * 上报时带上的应用信息
 */
public class ReporterConfig {

    public volatile String packageName;

    public void init(Application application) {
        packageName = application.getPackageName();
    }

    public static class InstanceHolder {
        public static final ReporterConfig INSTANCE = new ReporterConfig();
    }
}
