package com.zenretra.api.core.splash;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * 已加载的开屏广告
 */
public interface QaSplashAd {

    void showSplashAd(Activity activity, ViewGroup adContainer, AdInteractionListener listener);

    void destroySplashAd();

    interface AdInteractionListener {
        void onAdDismissed();

        void onAdShow();

        void onAdClicked();
    }
}
