/*
 * Reports a Baidu feed request that threw while it was being started, then routes that failure
 * through notifyAdResult.
 */
package com.zenretra.nativead.loader;

import com.zenretra.ads.model.AdInfo;

final class BdErrorTask implements Runnable {
        final FeedAdView feedAdView;
        final Throwable error;
        final AdInfo adInfo;

        BdErrorTask(FeedAdView feedAdView, Throwable error, AdInfo adInfo) {
            this.feedAdView = feedAdView;
            this.error = error;
            this.adInfo = adInfo;
        }

        /**
         * The report is sent before the result, and it always carries primaryAd's identity.
         */
        @Override
        public final void run() {
            this.feedAdView.reportError("2017 catch", this.error.toString());
            this.feedAdView.notifyAdResult(this.adInfo, "Request error 2017");
        }
    }
