package com.zenretra.hads.common;

import android.content.Context;

/**
 * 自有平台（hads）的初始化：记下应用 Context，重复调用无影响
 */
public final class AdManager {
    private static final AdManager INSTANCE = new AdManager();
    private Context context;

    private AdManager() {
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (this.context == null && context != null) {
            this.context = context.getApplicationContext();
        }
    }
}
