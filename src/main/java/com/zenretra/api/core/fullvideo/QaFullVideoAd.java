package com.zenretra.api.core.fullvideo;

import android.app.Activity;

/**
 * 已加载的全屏视频广告
 */
public interface QaFullVideoAd {

    void setFullVideoAdInteractionListener(FullVideoAdInteractionListener listener);

    void showFullVideoAd(Activity activity);

    interface FullVideoAdInteractionListener {
        void onPageDismiss();

        void onAdClicked();

        void onSkippedVideo();

        void onVideoPlayStart();

        void onVideoPlayEnd();

        void onVideoPlayError(String message);
    }
}
