package com.caltavik.sdk.ad.impl;

import com.caltavik.sdk.kmad.advance.splash.KmSplashAd;

/**
 * 在UI线程把KM开屏的View放进容器
 */
public class KMSplashAdImpl$1$2 implements Runnable {
    public final KMSplashAdImpl$1 outer;
    public final KmSplashAd ad;

    public KMSplashAdImpl$1$2(KMSplashAdImpl$1 outer, KmSplashAd ad) {
        this.outer = outer;
        this.ad = ad;
    }

    @Override
    public void run() {
        outer.outer.container.removeAllViews();
        outer.outer.container.addView(ad.getSplashView());
        if (KMSplashAdImpl.getSplashListener(outer.outer) != null) {
            KMSplashAdImpl.getSplashListener(outer.outer).onAdSuccess();
        }
    }
}
