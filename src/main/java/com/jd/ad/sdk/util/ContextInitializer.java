package com.jd.ad.sdk.util;

import android.app.Application;
import android.content.Context;

/**
 * 保存应用级 Context
 */
public class ContextInitializer {

    private static volatile Context appContext;

    public static void init(Application application) {
        appContext = application.getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }
}
