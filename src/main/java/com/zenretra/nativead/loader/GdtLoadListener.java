/*
 * Handles the GDT express ad load result for one AdInfo. In NOFILL mode the first ad replaces
 * gdtAdData and is rendered through message 258. In any other mode the ad is stored and the
 * fill-mode state is set for message 304 to decide. A failure or an empty result goes to
 * notifyAdResult.
 */
package com.zenretra.nativead.loader;

import com.zenretra.ads.model.AdInfo;
import com.qq.e.ads.nativ.express2.NativeExpressAD2;
import com.qq.e.ads.nativ.express2.NativeExpressADData2;
import com.qq.e.comm.util.AdError;

import java.util.List;

final class GdtLoadListener implements NativeExpressAD2.AdLoadListener {
        final FeedAdView feedAdView;
        final AdInfo adInfo;

        GdtLoadListener(FeedAdView feedAdView, AdInfo adInfo) {
            this.feedAdView = feedAdView;
            this.adInfo = adInfo;
        }
        /**
         * Response URLs fire before the list is checked, so an empty result is still tracked as a
         * response.
         */
        public final void onLoadSuccess(List<NativeExpressADData2> adList) {
            FeedAdView.trackUrls(this.adInfo.responseUrls);
            if (adList != null && adList.size() > 0) {
                if (this.adInfo.fillMode == AdInfo.AdType.NOFILL.value) {
                    if (this.feedAdView.adListener != null) {
                        this.feedAdView.adListener.onAdLoaded();
                    }

                    // The previous GDT ad is destroyed before the field is overwritten.
                    if (this.feedAdView.gdtAdData != null) {
                        this.feedAdView.gdtAdData.destroy();
                    }

                    this.feedAdView.gdtAdData = adList.get(0);
                    this.feedAdView.shownAd = this.adInfo;
                    // The first list entry can be null, and that case is routed as failure 2009.
                    if (this.feedAdView.gdtAdData != null) {
                        this.feedAdView.mainHandler.sendEmptyMessage(258);
                    } else {
                        this.feedAdView.notifyAdResult(this.adInfo, "Request error 2009");
                    }
                } else {
                    // Only SUBAD goes to subAdData, and every other mode lands in firstAdData.
                    if (this.adInfo.fillMode == AdInfo.AdType.SUBAD.value) {
                        this.feedAdView.subAdData = adList.get(0);
                    } else {
                        this.feedAdView.firstAdData = adList.get(0);
                    }

                    if (this.adInfo.fillMode == AdInfo.AdType.SUBAD.value) {
                        this.feedAdView.subAdState = 1;
                    } else if (this.adInfo.fillMode == AdInfo.AdType.FIRSTAD.value) {
                        this.feedAdView.firstAdState = 1;
                    }

                    this.feedAdView.mainHandler.sendEmptyMessage(304);
                }
            } else {
                this.feedAdView.notifyAdResult(this.adInfo, "ad list is empty");
            }
        }

        @Override
        public final void onNoAD(AdError error) {
            // The code and the message are sent as separate report fields but joined with && for
            // the result. For example, code 5 with "no fill" gives "5&&no fill".
            this.feedAdView.reportError(error.getErrorCode() + "", error.getErrorMsg());
            this.feedAdView.notifyAdResult(this.adInfo, error.getErrorCode() + "&&" + error.getErrorMsg());
        }

    }
