// Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api, not served by any registry): only the members the app calls.
package com.baidu.mobads.sdk.api;

import android.content.Context;

public class BDAdConfig {
    static String appsid;
    private final String id;

    private BDAdConfig(String id) {
        this.id = id;
    }

    /** Keeps the app id that later ads are requested under. */
    public void init() {
        appsid = id;
    }

    public static class Builder {
        private String appsid;

        public Builder setAppsid(String appsid) {
            this.appsid = appsid;
            return this;
        }

        public BDAdConfig build(Context context) {
            return new BDAdConfig(appsid);
        }
    }
}
