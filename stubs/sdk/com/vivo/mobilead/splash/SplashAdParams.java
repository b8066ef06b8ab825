// Stand-in for the vivo ad SDK (not served by any registry): only the members the app calls.
package com.vivo.mobilead.splash;

import android.view.View;

public class SplashAdParams {
    public final String posId;
    public final String appTitle;
    public final String appDesc;
    public final View bottomView;

    private SplashAdParams(Builder b) {
        posId = b.posId;
        appTitle = b.appTitle;
        appDesc = b.appDesc;
        bottomView = b.bottomView;
    }

    public static class Builder {
        private final String posId;
        private String appTitle;
        private String appDesc;
        private View bottomView;

        public Builder(String posId) {
            this.posId = posId;
        }

        public Builder setAppTitle(String title) {
            appTitle = title;
            return this;
        }

        public Builder setAppDesc(String desc) {
            appDesc = desc;
            return this;
        }

        public Builder setFetchTimeout(int ms) {
            return this;
        }

        public Builder setSupportCustomView(boolean support) {
            return this;
        }

        public Builder addCustomSplashBottomView(View view) {
            bottomView = view;
            return this;
        }

        public SplashAdParams build() {
            return new SplashAdParams(this);
        }
    }
}
