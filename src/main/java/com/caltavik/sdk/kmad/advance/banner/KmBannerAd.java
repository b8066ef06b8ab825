package com.caltavik.sdk.kmad.advance.banner;

import android.view.View;

import com.caltavik.sdk.kmad.download.KmDownloadListener;

/**
 * KM横幅广告
 */
public interface KmBannerAd {
    View getBannerAdView();

    String getAdInteractionType();

    void render();

    void setBannerInteractionListener(BannerAdInteractionListener listener);

    void setDownloadListener(KmDownloadListener downloadListener);

    interface BannerAdInteractionListener {
        void onRenderSuccess(View view);

        void onRenderFail();

        void onAdClicked();

        void onAdClose();

        void onAdShow();
    }
}
