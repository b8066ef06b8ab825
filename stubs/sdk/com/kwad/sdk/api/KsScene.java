// Stand-in for the Kuaishou ad SDK (com.kwad.sdk, not served by any registry): only the members the app calls.
package com.kwad.sdk.api;

public class KsScene {
    final long posId;
    int adNum = 1;

    private KsScene(long posId) {
        this.posId = posId;
    }

    public void setAdNum(int adNum) {
        this.adNum = adNum;
    }

    public static class Builder {
        private final long posId;
        private int adNum = 1;

        public Builder(long posId) {
            this.posId = posId;
        }

        public Builder width(int width) {
            return this;
        }

        public Builder adNum(int adNum) {
            this.adNum = adNum;
            return this;
        }

        public KsScene build() {
            KsScene scene = new KsScene(posId);
            scene.adNum = adNum;
            return scene;
        }
    }
}
