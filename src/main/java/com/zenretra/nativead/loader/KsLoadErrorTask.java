/*
 * Deferred failure step for a KS feed load that threw: it reports the exception as "11015 catch",
 * then marks the request's slot failed through onAdFailed, which can re-run the decision step.
 */
package com.zenretra.nativead.loader;

import com.zenretra.ads.model.AdInfo;

final class KsLoadErrorTask implements Runnable {
    private final NativeAdContainer nativeAdContainer;
    private final AdInfo adInfo;
    private final Throwable error;

    KsLoadErrorTask(NativeAdContainer nativeAdContainer, Throwable error, AdInfo adInfo) {
        this.nativeAdContainer = nativeAdContainer;
        this.error = error;
        this.adInfo = adInfo;
    }

    @Override
    public final void run() {
        this.nativeAdContainer.reportError("11015 catch", error.toString());
        this.nativeAdContainer.onAdFailed(adInfo);
    }
}
