package com.caltavik.sdk.ad.impl;

import com.caltavik.sdk.KmReporter;
import com.caltavik.sdk.QARuler;
import com.caltavik.sdk.ad.ADSplashAd;
import com.caltavik.sdk.kmad.advance.splash.KmSplashAd;

/**
 * KM开屏的展示、点击、跳过与倒计时结束，转给应用的监听并上报
 */
public class KMSplashAdImpl$1$1 implements KmSplashAd.SplashAdInteractionListener {
    public final KMSplashAdImpl$1 outer;

    public KMSplashAdImpl$1$1(KMSplashAdImpl$1 outer) {
        this.outer = outer;
    }

    private ADSplashAd.ADSplashAdListener listener() {
        return KMSplashAdImpl.getSplashListener(outer.outer);
    }

    @Override
    public void onAdShow() {
        if (listener() != null) {
            listener().onAdShow();
        }
        QARuler.getInstance(KMSplashAdImpl.getActivity(outer.outer)).update(QARuler.RULER_TYPE_SPLASH, outer.outer.placeAdData.getChannel(), QARuler.RULER_SUC);
        KmReporter.getInstance().eventCollect(KMSplashAdImpl.getActivity(outer.outer), outer.placeId, 204, outer.outer.placeAdData.getChannel());
    }

    @Override
    public void onAdClicked() {
        if (listener() != null) {
            listener().onAdClicked();
        }
        QARuler.getInstance(KMSplashAdImpl.getActivity(outer.outer)).update(QARuler.RULER_TYPE_SPLASH, outer.outer.placeAdData.getChannel(), QARuler.RULER_CLK);
        KmReporter.getInstance().eventCollect(KMSplashAdImpl.getActivity(outer.outer), outer.placeId, 205, outer.outer.placeAdData.getChannel());
    }

    @Override
    public void onAdSkip() {
        if (listener() != null) {
            listener().onAdSkip();
            listener().onClose();
        }
    }

    @Override
    public void onAdTimeOver() {
        if (listener() != null) {
            listener().onClose();
        }
    }
}
