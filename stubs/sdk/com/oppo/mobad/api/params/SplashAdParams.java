// Stand-in for the OPPO ad SDK (com.oppo.mobad.api, not served by any registry): only the members the app calls.
package com.oppo.mobad.api.params;

public class SplashAdParams {
    public final long fetchTimeout;

    private SplashAdParams(long fetchTimeout) {
        this.fetchTimeout = fetchTimeout;
    }

    public static class Builder {
        private long fetchTimeout;

        public Builder setFetchTimeout(long fetchTimeout) {
            this.fetchTimeout = fetchTimeout;
            return this;
        }

        public Builder setShowPreLoadPage(boolean show) {
            return this;
        }

        public SplashAdParams build() {
            return new SplashAdParams(fetchTimeout);
        }
    }
}
