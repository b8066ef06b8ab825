/*
 * Receives the result of one GDT express ad request for NativeAdContainer. Response tracking fires
 * first, even for an empty result, and an empty or null list marks the slot failed. A NOFILL ad's
 * list goes straight to rendering through message 258. For other types the list is stored in
 * subAds or firstAds, the matching slot status is set to 1 and the 304 decision step re-runs.
 */
package com.zenretra.nativead.loader;

import android.os.Message;

import com.zenretra.ads.model.AdInfo;
import com.qq.e.ads.nativ.express2.NativeExpressAD2;
import com.qq.e.ads.nativ.express2.NativeExpressADData2;
import com.qq.e.comm.util.AdError;

import java.util.List;

final class NativeAdLoadListener implements NativeExpressAD2.AdLoadListener {
    private final NativeAdContainer nativeAdContainer;
    private final AdInfo adInfo;

    NativeAdLoadListener(NativeAdContainer nativeAdContainer, AdInfo adInfo) {
        this.nativeAdContainer = nativeAdContainer;
        this.adInfo = adInfo;
    }

    @Override
    public final void onLoadSuccess(List<NativeExpressADData2> adList) {
        try {
            NativeAdContainer.sendTrackingUrls(this.adInfo.responseUrls);

            if (adList == null || adList.size() <= 0) {
                this.nativeAdContainer.onAdFailed(this.adInfo);
            } else {

                if (this.adInfo.type == AdInfo.AdType.NOFILL.value) {
                    if (adList != null) {
                        Message msg2 = Message.obtain();
                        msg2.what = 258;
                        msg2.obj = adList;
                        this.nativeAdContainer.handler.sendMessage(msg2);
                    } else {
                        this.nativeAdContainer.onAdFailed(this.adInfo);
                    }
                } else {
                    if (this.adInfo.type == AdInfo.AdType.SUBAD.value) {

                        this.nativeAdContainer.subAds = adList;
                    } else {

                        // Every type other than SUBAD is stored here, but only FIRSTAD also gets a
                        // status set below.
                        this.nativeAdContainer.firstAds = adList;
                    }

                    if (this.adInfo.type == AdInfo.AdType.SUBAD.value) {

                        this.nativeAdContainer.subAdStatus = 1;
                    } else if (this.adInfo.type == AdInfo.AdType.FIRSTAD.value) {
                        this.nativeAdContainer.firstAdStatus = 1;
                    }

                    this.nativeAdContainer.handler.sendEmptyMessage(304);
                }
            }

        } catch (Throwable e) {
        }
    }

    @Override
    public final void onNoAD(AdError error) {
        // No-ad errors are reported with the SDK's bare numeric code before the slot is marked
        // failed.
        this.nativeAdContainer.reportError(String.valueOf(error.getErrorCode()), error.getErrorMsg());
        this.nativeAdContainer.onAdFailed(this.adInfo);
    }

}
