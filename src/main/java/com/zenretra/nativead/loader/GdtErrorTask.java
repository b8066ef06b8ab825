/*
 * Reports a GDT express ad request that threw while it was being started, then routes that failure
 * through notifyAdResult.
 */
package com.zenretra.nativead.loader;

import com.zenretra.ads.model.AdInfo;

final class GdtErrorTask implements Runnable {
        final FeedAdView feedAdView;
        final Throwable error;
        final AdInfo adInfo;

        GdtErrorTask(FeedAdView feedAdView, Throwable error, AdInfo adInfo) {
            this.feedAdView = feedAdView;
            this.error = error;
            this.adInfo = adInfo;
        }

        /**
         * It runs on the main looper because AdLoadTask posts it.
         */
        @Override
        public final void run() {
            this.feedAdView.reportError("2007 catch", this.error.toString());
            this.feedAdView.notifyAdResult(this.adInfo, "Request error 2007");
        }
    }
