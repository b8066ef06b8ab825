// Stand-in for the OPPO/HeyTap ad SDK (not served by any registry): only the members the app calls.
package com.heytap.msp.mobad.api.params;

import android.view.View;

public class SplashAdParams {
    public final String title;
    public final String desc;
    public final View bottomArea;
    public final int fetchTimeout;

    private SplashAdParams(Builder b) {
        title = b.title;
        desc = b.desc;
        bottomArea = b.bottomArea;
        fetchTimeout = b.fetchTimeout;
    }

    public static class Builder {
        private String title;
        private String desc;
        private View bottomArea;
        private int fetchTimeout;

        public Builder setFetchTimeout(int ms) {
            fetchTimeout = ms;
            return this;
        }

        public Builder setShowPreLoadPage(boolean show) {
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setDesc(String desc) {
            this.desc = desc;
            return this;
        }

        public Builder setBottomArea(View bottomArea) {
            this.bottomArea = bottomArea;
            return this;
        }

        public SplashAdParams build() {
            return new SplashAdParams(this);
        }
    }
}
