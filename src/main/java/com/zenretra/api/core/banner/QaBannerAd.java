package com.zenretra.api.core.banner;

import android.view.View;

/**
 * 已加载的横幅广告
 */
public interface QaBannerAd {

    void setInteractionListener(BannerAdInteractionListener listener);

    void destroy();

    View getAdView();

    interface BannerAdInteractionListener {
        void onAdShow();

        void onAdDismissed();

        void onAdClicked();
    }
}
