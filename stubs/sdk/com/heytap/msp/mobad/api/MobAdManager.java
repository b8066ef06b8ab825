package com.heytap.msp.mobad.api;

import android.content.Context;

import com.heytap.msp.mobad.api.listener.IInitListener;

/**
 * Stand-in for the OPPO/HeyTap ad SDK: the SDK manager. init keeps the app id (an empty one fails).
 */
public class MobAdManager {
    private static final MobAdManager INSTANCE = new MobAdManager();
    private String appId;

    public static MobAdManager getInstance() {
        return INSTANCE;
    }

    public String getSdkVerName() {
        return "stand-in";
    }

    public void init(Context context, String appId, InitParams params, IInitListener listener) {
        if (appId == null || appId.isEmpty()) {
            listener.onFailed("empty appId");
            return;
        }
        this.appId = appId;
        listener.onSuccess();
    }

    public boolean isInitialized() {
        return appId != null;
    }
}
