package com.zenretra.api.core.inter;

/**
 * 已加载的插屏广告
 */
public interface QaInteractionAd {

    void render();

    void destroy();

    void setInteractionListener(AdInteractionListener listener);

    void setInterstitalMediaListener(InterstitalMediaListener listener);

    interface AdInteractionListener {
        void onADOpened();

        void onADExposure();

        void onADClicked();

        void onADClosed();

        void onADLeftApplication();
    }

    interface InterstitalMediaListener {
        void onVideoInit();

        void onVideoLoading();

        void onVideoReady(long duration);

        void onVideoError(String message);

        void onVideoStart();

        void onVideoPause();

        void onVideoComplete();

        void onVideoPageOpen();

        void onVideoPageClose();
    }
}
