package com.caltavik.sdk.ad.impl;

import com.caltavik.sdk.ErrorMsg;
import com.caltavik.sdk.KmReporter;
import com.caltavik.sdk.kmad.KmAdNative;
import com.caltavik.sdk.kmad.advance.splash.KmSplashAd;
import com.caltavik.sdk.utils.DeveloperLog;

/**
 * Listener for one splash load of the outer KMSplashAdImpl; placeId is the id sent with the no-ad
 * and success reports.
 */
public class KMSplashAdImpl$1 implements KmAdNative.KmSplashAdListener {
    public final KMSplashAdImpl outer;
    public final String placeId;

    public KMSplashAdImpl$1(KMSplashAdImpl outer, String placeId) {
        this.outer = outer;
        this.placeId = placeId;
    }

    @Override
    public void onError(int code, String message) {
        DeveloperLog.LogE("KM_L   ", "onError");
        if (this.outer.loopListener != null) {
            this.outer.loopListener.onAdTurnsLoadFailed(code, message);
        }

        // The error report sends the channel position id, while the other reports here send
        // placeId.
        KmReporter.getInstance().eventCollect(KMSplashAdImpl.getActivity(this.outer), this.outer.placeAdData.getChannelPositionId(), 400, this.outer.placeAdData.getChannel());
    }

    @Override
    public void onSplashAdLoad(KmSplashAd ad) {
        DeveloperLog.LogE("KM_L   ", "onSplashAdLoad");
        if (ad == null) {
            if (this.outer.loopListener != null) {
                this.outer.loopListener.onAdTurnsLoadFailed(ErrorMsg.SPLEASH_LOAD_NOAD, ErrorMsg.LOAD_FAILE_NOAD);
            }

            KmReporter.getInstance().eventCollect(KMSplashAdImpl.getActivity(this.outer), this.placeId, 401, this.outer.placeAdData.getChannel());
        } else if (!this.outer.adLoaded) {
            this.outer.adLoaded = true;
            if (this.outer.loopListener != null) {
                this.outer.loopListener.onAdTurnsLoad(this.placeId);
            }

            KmReporter.getInstance().eventCollect(KMSplashAdImpl.getActivity(this.outer), this.placeId, 203, this.outer.placeAdData.getChannel());
            ad.setSplashInteractionListener(new KMSplashAdImpl$1$1(this));
            // Displaying the ad touches views, so it is posted to the activity's UI thread.
            KMSplashAdImpl.getActivity(this.outer).runOnUiThread(new KMSplashAdImpl$1$2(this, ad));
        }

    }
}
