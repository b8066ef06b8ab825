package com.caltavik.sdk.kmad.advance.button;

import android.view.View;

import com.caltavik.sdk.kmad.download.KmDownloadListener;

/**
 * KM按钮广告
 */
public interface KmButtonAd {
    View getButtonView();

    String getAdInteractionType();

    void render();

    void setButtonInteractionListener(ButtonAdInteractionListener listener);

    void setDownloadListener(KmDownloadListener downloadListener);

    interface ButtonAdInteractionListener {
        void onRenderSuccess(View view);

        void onRenderFail();

        void onAdClicked();

        void onAdShow();

        void onActivityClosed();
    }
}
