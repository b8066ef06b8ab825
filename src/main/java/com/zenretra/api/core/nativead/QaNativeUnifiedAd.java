package com.zenretra.api.core.nativead;

import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

/**
 * 已加载的自渲染信息流广告：素材由调用方绘制，bindView 后上报曝光与点击
 */
public interface QaNativeUnifiedAd {

    String getAdTitle();

    String getAdInfo();

    String getMainImg();

    String getIocImg();

    List<String> getImgs();

    int getVideoDuration();

    int getAdType();

    int getAdPatternType();

    void bindView(QaNativeAdBaseView adView, FrameLayout mediaContainer, List<View> clickViews, List<View> creativeViews);

    void setADMediaListener(NativeMediaListener listener);

    void setADEventListener(AdInteractionListener listener);

    void adDestroy();

    void adResume();

    void setVideoSoundEnable(boolean enable);

    interface AdInteractionListener {
        void onADStatusChanged(boolean isApp, int status, int progress);

        void onADExposed();

        void onADClicked();

        void onADError(String message);
    }

    interface NativeMediaListener {
        void onVideoInit();

        void onVideoLoading();

        void onVideoReady();

        void onVideoLoaded(int duration);

        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoCompleted();

        void onVideoError(String message);

        void onVideoStop();

        void onVideoClicked();
    }
}
