package com.zenretra.nativead.loader;

import android.os.Message;

import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.zenretra.ads.model.AdInfo;

import java.util.List;

/**
 * Receives the KS feed load result for one candidate.
 */
final class KsLoadListener implements KsLoadManager.FeedAdListener {
        final FeedAdView feedAdView;
        final AdInfo adInfo;

        KsLoadListener(FeedAdView feedAdView, AdInfo adInfo) {
            this.feedAdView = feedAdView;
            this.adInfo = adInfo;
        }
        /**
         * The failure text joins code and message, e.g. code 5 with "none" gives "ks5&&none".
         */
        public final void onError(int errorCode, String msg) {
            this.feedAdView.reportError("ks" + errorCode, msg);
            this.feedAdView.notifyAdResult(this.adInfo, "ks" + errorCode + "&&" + msg);
        }

        public final void onFeedAdLoad(List<KsFeedAd> adList) {
            // Response and fill URLs are sent only for a non-empty list. A null or empty list is
            // failure 2012.
            if (adList != null && !adList.isEmpty()) {
                FeedAdView.trackUrls(this.adInfo.responseUrls);
                FeedAdView.trackUrls(this.adInfo.fillUrls);
                Message msg;
                // NOFILL shows the list at once through 288. Other modes store it in ksAds
                // (firstKsAds for FIRSTAD), mark their candidate loaded and defer to 304.
                if (this.adInfo.fillMode == AdInfo.AdType.NOFILL.value) {
                    if (this.feedAdView.adListener != null) {
                        this.feedAdView.adListener.onAdLoaded();
                    }

                    this.feedAdView.shownAd = this.adInfo;
                    msg = Message.obtain();
                    msg.obj = adList;
                    msg.what = 288;
                    this.feedAdView.mainHandler.sendMessage(msg);
                } else {
                    if (this.adInfo.fillMode == AdInfo.AdType.FIRSTAD.value) this.feedAdView.firstKsAds = adList;
                    else this.feedAdView.ksAds = adList;
                    if (this.adInfo.fillMode == AdInfo.AdType.SUBAD.value) {
                        this.feedAdView.subAdState = 1;
                    } else if (this.adInfo.fillMode == AdInfo.AdType.FIRSTAD.value) {
                        this.feedAdView.firstAdState = 1;
                    }

                    this.feedAdView.mainHandler.sendEmptyMessage(304);
                }
            } else {
                this.feedAdView.notifyAdResult(this.adInfo, "Request error 2012");
            }
        }
    }
