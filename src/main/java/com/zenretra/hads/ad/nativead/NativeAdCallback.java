/*
 * Receives the result of an OPPO native ad load and passes it to the NativeAdLoader that started
 * it. Each callback first cancels the loader's pending timeout message 153. A success with data
 * reports the slot's load tracking URLs, stores the ad and posts message 257 so the loader's
 * main-thread handler converts it. Failures go straight to the loader's listener as error strings.
 */
package com.zenretra.hads.ad.nativead;

import com.oppo.mobad.api.listener.INativeAdListener;
import com.oppo.mobad.api.params.INativeAdData;
import com.oppo.mobad.api.params.NativeAdError;
import com.zenretra.ads.model.AdInfo;

import java.util.List;

final class NativeAdCallback implements INativeAdListener {
    final NativeAdLoader loader;
    final AdInfo adSlot;

    NativeAdCallback(NativeAdLoader loader, AdInfo adSlot) {
        this.loader = loader;
        this.adSlot = adSlot;
    }

    public final void onAdSuccess(List<INativeAdData> list) {
        loader.handler.removeMessages(153);
        // An empty or null list is reported as an error, and no 257 message is posted.
        if (list == null || list.size() <= 0) {
            if (loader.listener != null) {
                loader.listener.onAdError("ad data is empty");
            }
            return;
        }
        NativeAdLoader.reportUrls(adSlot.loadTrackingUrls);
        // Only the first ad is kept; any others in the list are dropped.
        loader.nativeAdData = list.get(0);
        loader.handler.sendEmptyMessage(257);
    }

    public final void onAdFailed(NativeAdError nativeAdError) {
        loader.handler.removeMessages(153);
        if (loader.listener != null) {
            loader.listener.onAdError("request ad failed:" + nativeAdError.getCode() + "&&" + nativeAdError.getMsg());
        }
    }

    public final void onAdError(NativeAdError nativeAdError, INativeAdData iNativeAdData) {
        loader.handler.removeMessages(153);
        if (loader.listener != null) {
            loader.listener.onAdError("request ad error:" + nativeAdError.getCode());
        }
    }
}
