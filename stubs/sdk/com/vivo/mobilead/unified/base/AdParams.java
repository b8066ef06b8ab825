// Stand-in for the vivo ad SDK (not served by any registry): only the members the app calls.
package com.vivo.mobilead.unified.base;

public class AdParams {
    public final String posId;
    public final int refreshIntervalSeconds;
    public final int nativeExpressWidth;
    public final int nativeExpressHeight;

    private AdParams(Builder b) {
        posId = b.posId;
        refreshIntervalSeconds = b.refresh;
        nativeExpressWidth = b.width;
        nativeExpressHeight = b.height;
    }

    public static class Builder {
        private final String posId;
        private int refresh;
        private int width;
        private int height;

        public Builder(String posId) {
            this.posId = posId;
        }

        public Builder setRefreshIntervalSeconds(int seconds) {
            refresh = seconds;
            return this;
        }

        public Builder setVideoPolicy(int policy) {
            return this;
        }

        public Builder setNativeExpressWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setNativeExpressHegiht(int height) {
            this.height = height;
            return this;
        }

        public AdParams build() {
            return new AdParams(this);
        }
    }
}
