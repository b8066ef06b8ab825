package com.caltavik.sdk.ad.impl;

import android.app.Activity;

import com.caltavik.sdk.KmReporter;
import com.caltavik.sdk.QARuler;
import com.caltavik.sdk.ad.ADSplashAd;
import com.caltavik.sdk.kmad.advance.splash.KmSplashAd;

/**
 * KM开屏的展示、点击、跳过与倒计时结束：交给app的ADSplashAdListener，并上报事件与次数
 */
public class KMSplashAdImpl$1$1 implements KmSplashAd.SplashAdInteractionListener {
    public final KMSplashAdImpl$1 outer;

    public KMSplashAdImpl$1$1(KMSplashAdImpl$1 outer) {
        this.outer = outer;
    }

    private ADSplashAd.ADSplashAdListener listener() {
        return KMSplashAdImpl.getSplashListener(outer.outer);
    }

    private Activity activity() {
        return KMSplashAdImpl.getActivity(outer.outer);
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

    @Override
    public void onAdClicked() {
        if (listener() != null) {
            listener().onAdClicked();
        }
        QARuler.getInstance(activity()).update(QARuler.RULER_TYPE_SPLASH, outer.outer.placeAdData.getChannel(), QARuler.RULER_CLK);
        KmReporter.getInstance().eventCollect(activity(), outer.placeId, 205, outer.outer.placeAdData.getChannel());
    }

    @Override
    public void onAdShow() {
        if (listener() != null) {
            listener().onAdShow();
        }
        QARuler.getInstance(activity()).update(QARuler.RULER_TYPE_SPLASH, outer.outer.placeAdData.getChannel(), QARuler.RULER_SUC);
        KmReporter.getInstance().eventCollect(activity(), outer.placeId, 204, outer.outer.placeAdData.getChannel());
    }
}
