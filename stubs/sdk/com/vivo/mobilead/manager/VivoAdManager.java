// Stand-in for the vivo ad SDK (not served by any registry): only the members the app calls.
package com.vivo.mobilead.manager;

import android.app.Application;

public class VivoAdManager {
    private static final VivoAdManager INSTANCE = new VivoAdManager();
    private String appId;

    public static VivoAdManager getInstance() {
        return INSTANCE;
    }

    /** Keeps the media id; an empty one is ignored. */
    public void init(Application application, String appId) {
        if (appId != null && !appId.isEmpty()) {
            this.appId = appId;
        }
    }

    public boolean isInitialized() {
        return appId != null;
    }
}
