// Stand-in for the Kuaishou ad SDK (com.kwad.sdk, not served by any registry): only the members the app calls.
package com.kwad.sdk.api;

import android.content.Context;

public class KsAdSDK {
    private static KsLoadManager loadManager;

    /** An empty app id is refused (false). */
    public static synchronized boolean init(Context context, SdkConfig config) {
        if (context == null || config.appId == null || config.appId.isEmpty()) {
            return false;
        }
        loadManager = new KsLoadManager(context.getApplicationContext());
        return true;
    }

    /** Null before a successful init. */
    public static KsLoadManager getLoadManager() {
        return loadManager;
    }
}
