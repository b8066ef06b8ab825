package com.caltavik.sdk.kmad.advance.splash;

import android.view.View;

import com.caltavik.sdk.kmad.download.KmDownloadListener;

/**
 * KM开屏广告
 */
public interface KmSplashAd {
    String getAdInteractionType();

    View getSplashView();

    void setKmDownloadListener(KmDownloadListener downloadListener);

    void setSplashInteractionListener(SplashAdInteractionListener listener);

    interface SplashAdInteractionListener {
        void onAdSkip();

        void onAdTimeOver();

        void onAdClicked();

        void onAdShow();
    }
}
