/*
 * Reports a KS feed request that threw while it was being started, then routes that failure
 * through notifyAdResult.
 */
package com.zenretra.nativead.loader;

import com.zenretra.ads.model.AdInfo;

final class KsErrorTask implements Runnable {
        final FeedAdView feedAdView;
        final Throwable error;
        final AdInfo adInfo;

        KsErrorTask(FeedAdView feedAdView, Throwable error, AdInfo adInfo) {
            this.feedAdView = feedAdView;
            this.error = error;
            this.adInfo = adInfo;
        }

        /**
         * It is posted only after KS init succeeded.
         */
        @Override
        public final void run() {
            this.feedAdView.reportError("2013 catch", this.error.toString());
            this.feedAdView.notifyAdResult(this.adInfo, "Request error 2013");
        }
    }
