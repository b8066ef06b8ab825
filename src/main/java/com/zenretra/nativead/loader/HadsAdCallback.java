package com.zenretra.nativead.loader;

import com.zenretra.ads.model.AdInfo;
import com.zenretra.hads.ad.banner.BannerAdListener;

/**
 * Listener for the BannerAd2 created in AdLoadTask. The view is already held in hadsNativeAd (or
 * firstHadsNativeAd for a FIRSTAD candidate), so a successful load only changes state or attaches it.
 */
final class HadsAdCallback implements BannerAdListener {
        final FeedAdView feedAdView;
        final AdInfo adInfo;

        HadsAdCallback(FeedAdView feedAdView, AdInfo adInfo) {
            this.feedAdView = feedAdView;
            this.adInfo = adInfo;
        }
        @Override
        public final void onAdLoaded() {
            // Fill URLs are sent before response URLs here, the reverse of the other networks.
            FeedAdView.trackUrls(this.adInfo.fillUrls);
            FeedAdView.trackUrls(this.adInfo.responseUrls);
            // NOFILL attaches the view at once through 297. Other modes mark the candidate loaded
            // and defer to 304.
            if (this.adInfo.fillMode == AdInfo.AdType.NOFILL.value) {
                if (this.feedAdView.adListener != null) {
                    this.feedAdView.adListener.onAdLoaded();
                }

                this.feedAdView.mainHandler.sendEmptyMessage(297);
            } else {
                if (this.adInfo.fillMode == AdInfo.AdType.SUBAD.value) {
                    this.feedAdView.subAdState = 1;
                } else if (this.adInfo.fillMode == AdInfo.AdType.FIRSTAD.value) {
                    this.feedAdView.firstAdState = 1;
                }

                this.feedAdView.mainHandler.sendEmptyMessage(304);
            }
        }

        @Override
        public final void onAdExposed() {
            if (this.feedAdView.adListener != null) {
                this.feedAdView.adListener.onAdExposed();
            }
            FeedAdView.trackUrls(this.adInfo.exposureUrls);
        }

        @Override
        public final void onAdClicked() {
            if (this.feedAdView.adListener != null) {
                this.feedAdView.adListener.onAdClicked();
            }
            FeedAdView.trackUrls(this.adInfo.clickUrls);
        }

        @Override
        public final void onAdClosed() {
            if (this.feedAdView.adListener != null) {
                this.feedAdView.adListener.onAdClosed();
            }
            // The view is removed on the main thread, after the listener has been told of the
            // close.
            this.feedAdView.mainHandler.post(new Runnable() {
                public final void run() {
                    if (HadsAdCallback.this.feedAdView.getChildCount() > 0) {
                        HadsAdCallback.this.feedAdView.removeAllViews();
                    }
                }
            });
        }


        @Override
        public final void onAdFailed(String message) {
            // The failure text is prefixed with "2022&" before this candidate is marked failed.
            this.feedAdView.notifyAdResult(this.adInfo, "2022&" + message);
        }
    }
