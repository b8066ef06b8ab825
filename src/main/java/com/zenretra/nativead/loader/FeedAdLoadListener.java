package com.zenretra.nativead.loader;

import android.os.Message;

import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsLoadManager;
import com.zenretra.ads.model.AdInfo;

import java.util.List;

final class FeedAdLoadListener implements KsLoadManager.FeedAdListener {
    private final NativeAdContainer nativeAdContainer;
    private final AdInfo adInfo;

    FeedAdLoadListener(NativeAdContainer nativeAdContainer, AdInfo adInfo) {
        this.nativeAdContainer = nativeAdContainer;
        this.adInfo = adInfo;
    }

    /**
     * The error code is prefixed with "ks", so 40003 is reported as "ks40003". The slot is then
     * marked as failed.
     */
    @Override
    public void onError(int code, String msg) {
        this.nativeAdContainer.reportError("ks" + String.valueOf(code), msg);
        this.nativeAdContainer.onAdFailed(adInfo);
    }

    @Override
    public void onFeedAdLoad(List<KsFeedAd> adList) {
        try {
            // An empty or null list counts as a failed load of this slot.
            if (adList == null || adList.isEmpty()) {
                this.nativeAdContainer.onAdFailed(this.adInfo);
            } else {
                NativeAdContainer.sendTrackingUrls(this.adInfo.responseUrls);
                NativeAdContainer.sendTrackingUrls(this.adInfo.renderUrls);

                // A NOFILL ad skips the slot decision and goes straight to view building.
                if (this.adInfo.type == AdInfo.AdType.NOFILL.value) {
                    nativeAdContainer.currentAd = this.adInfo;
                    Message msg = Message.obtain();
                    msg.what = 288;
                    msg.obj = adList;
                    this.nativeAdContainer.handler.sendMessage(msg);
                } else {
                    // Stored in its slot's field, then 304 decides which ad is used.
                    if (this.adInfo.type == AdInfo.AdType.FIRSTAD.value) this.nativeAdContainer.firstKsAds = adList;
                    else this.nativeAdContainer.ksAds = adList;

                    if (this.adInfo.type == AdInfo.AdType.SUBAD.value) {

                        nativeAdContainer.subAdStatus = 1;
                    } else if (this.adInfo.type == AdInfo.AdType.FIRSTAD.value) {
                        nativeAdContainer.firstAdStatus = 1;
                    }

                    this.nativeAdContainer.handler.sendEmptyMessage(304);
                }
            }
        } catch (Throwable e) {
            // Exceptions are only reported; no slot status changes here.
            this.nativeAdContainer.reportError("11014 catch", e.toString());
        }
    }
}
