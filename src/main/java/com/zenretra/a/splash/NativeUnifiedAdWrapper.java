package com.zenretra.a.splash;

import android.view.View;
import android.widget.FrameLayout;

import com.zenretra.api.core.nativead.QaNativeAdBaseView;
import com.zenretra.api.core.nativead.QaNativeUnifiedAd;
import com.zenretra.nativead.BannerAdEventListener;
import com.zenretra.sdk.ads.nativead.MediaEventListener;
import com.zenretra.nativead.NativeAdLoader;

import java.util.List;

/**
 * Holds the ad content, copied from AdInfo when the load succeeds. The getters return null or 0
 * until then. It also routes the loader's event and media callbacks to listeners set on this
 * wrapper.
 */
public final class NativeUnifiedAdWrapper implements QaNativeUnifiedAd {
    String title;
    String info;
    String mainImg;
    String iocImg;
    List<String> imgs;
    int videoDuration;
    int adType;
    int adPatternType;
    NativeAdLoader adLoader;
    private AdInteractionListener interactionListener;
    private NativeMediaListener mediaListener;

    @Override // com.zenretra.api.core.nativead.QaNativeUnifiedAd
    public final String getAdTitle() {
        return this.title;
    }

    @Override // com.zenretra.api.core.nativead.QaNativeUnifiedAd
    public final String getAdInfo() {
        return this.info;
    }

    @Override // com.zenretra.api.core.nativead.QaNativeUnifiedAd
    public final String getMainImg() {
        return this.mainImg;
    }

    @Override // com.zenretra.api.core.nativead.QaNativeUnifiedAd
    public final String getIocImg() {
        // Holds the value of AdInfo.iconImg.
        return this.iocImg;
    }

    @Override // com.zenretra.api.core.nativead.QaNativeUnifiedAd
    public final List<String> getImgs() {
        // Returns the same list reference that was stored from AdInfo.imgs.
        return this.imgs;
    }

    @Override // com.zenretra.api.core.nativead.QaNativeUnifiedAd
    public final int getVideoDuration() {
        return this.videoDuration;
    }

    @Override // com.zenretra.api.core.nativead.QaNativeUnifiedAd
    public final int getAdType() {
        return this.adType;
    }

    @Override // com.zenretra.api.core.nativead.QaNativeUnifiedAd
    public final int getAdPatternType() {
        return this.adPatternType;
    }

    @Override // com.zenretra.api.core.nativead.QaNativeUnifiedAd
    public final void bindView(QaNativeAdBaseView qaNativeAdBaseView, FrameLayout frameLayout, List<View> list, List<View> list2) {
        // Without a loader, nothing is bound and no callbacks are installed.
        if (this.adLoader != null) {
            this.adLoader.eventListener = new BannerAdEventListener() {
                @Override // com.zenretra.nativead.BannerAdEventListener
                public final void onStatusChanged(boolean z, int i, int i2) {
                    // The listener field is read on each event. setADEventListener and
                    // setADMediaListener therefore take effect even when called after bindView.
                    if (NativeUnifiedAdWrapper.this.interactionListener != null) {
                        NativeUnifiedAdWrapper.this.interactionListener.onADStatusChanged(z, i, i2);
                    }
                }

                @Override // com.zenretra.nativead.BannerAdEventListener
                public final void onExpose() {
                    if (NativeUnifiedAdWrapper.this.interactionListener != null) {
                        NativeUnifiedAdWrapper.this.interactionListener.onADExposed();
                    }
                }

                @Override // com.zenretra.nativead.BannerAdEventListener
                public final void onClick() {
                    if (NativeUnifiedAdWrapper.this.interactionListener != null) {
                        NativeUnifiedAdWrapper.this.interactionListener.onADClicked();
                    }
                }

                @Override // com.zenretra.nativead.BannerAdEventListener
                public final void onError(String str) {
                    if (NativeUnifiedAdWrapper.this.interactionListener != null) {
                        NativeUnifiedAdWrapper.this.interactionListener.onADError(str);
                    }
                }
            };
            this.adLoader.mediaCallback = new MediaEventListener() {
                @Override // com.zenretra.sdk.ads.nativead.MediaEventListener
                public final void onStart() {
                    if (NativeUnifiedAdWrapper.this.mediaListener != null) {
                        NativeUnifiedAdWrapper.this.mediaListener.onVideoStart();
                    }
                }

                @Override // com.zenretra.sdk.ads.nativead.MediaEventListener
                public final void onClick() {
                    if (NativeUnifiedAdWrapper.this.mediaListener != null) {
                        NativeUnifiedAdWrapper.this.mediaListener.onVideoClicked();
                    }
                }

                @Override // com.zenretra.sdk.ads.nativead.MediaEventListener
                public final void onInit() {
                    if (NativeUnifiedAdWrapper.this.mediaListener != null) {
                        NativeUnifiedAdWrapper.this.mediaListener.onVideoInit();
                    }
                }

                @Override // com.zenretra.sdk.ads.nativead.MediaEventListener
                public final void onReady() {
                    if (NativeUnifiedAdWrapper.this.mediaListener != null) {
                        NativeUnifiedAdWrapper.this.mediaListener.onVideoReady();
                    }
                }

                @Override // com.zenretra.sdk.ads.nativead.MediaEventListener
                public final void onResume() {
                    if (NativeUnifiedAdWrapper.this.mediaListener != null) {
                        NativeUnifiedAdWrapper.this.mediaListener.onVideoResume();
                    }
                }

                @Override // com.zenretra.sdk.ads.nativead.MediaEventListener
                public final void onError(String str) {
                    if (NativeUnifiedAdWrapper.this.mediaListener != null) {
                        NativeUnifiedAdWrapper.this.mediaListener.onVideoError(str);
                    }
                }

                @Override // com.zenretra.sdk.ads.nativead.MediaEventListener
                public final void onPause() {
                    if (NativeUnifiedAdWrapper.this.mediaListener != null) {
                        NativeUnifiedAdWrapper.this.mediaListener.onVideoPause();
                    }
                }

                @Override // com.zenretra.sdk.ads.nativead.MediaEventListener
                public final void onComplete() {
                    if (NativeUnifiedAdWrapper.this.mediaListener != null) {
                        NativeUnifiedAdWrapper.this.mediaListener.onVideoCompleted();
                    }
                }

                @Override // com.zenretra.sdk.ads.nativead.MediaEventListener
                public final void onLoaded(int i) {
                    if (NativeUnifiedAdWrapper.this.mediaListener != null) {
                        NativeUnifiedAdWrapper.this.mediaListener.onVideoLoaded(i);
                    }
                }

                @Override // com.zenretra.sdk.ads.nativead.MediaEventListener
                public final void onStop() {
                    if (NativeUnifiedAdWrapper.this.mediaListener != null) {
                        NativeUnifiedAdWrapper.this.mediaListener.onVideoStop();
                    }
                }

                @Override // com.zenretra.sdk.ads.nativead.MediaEventListener
                public final void onLoading() {
                    if (NativeUnifiedAdWrapper.this.mediaListener != null) {
                        NativeUnifiedAdWrapper.this.mediaListener.onVideoLoading();
                    }
                }
            };
            // Bound only after both forwarders are installed, so events fired during binding are
            // already routed.
            this.adLoader.bindView(qaNativeAdBaseView, frameLayout, list, list2);
        }
    }

    @Override // com.zenretra.api.core.nativead.QaNativeUnifiedAd
    public final void setADMediaListener(NativeMediaListener nativeMediaListener) {
        this.mediaListener = nativeMediaListener;
    }

    @Override // com.zenretra.api.core.nativead.QaNativeUnifiedAd
    public final void setADEventListener(AdInteractionListener adInteractionListener) {
        this.interactionListener = adInteractionListener;
    }

    @Override // com.zenretra.api.core.nativead.QaNativeUnifiedAd
    public final void adDestroy() {
        if (this.adLoader != null) {
            this.adLoader.destroyAd();
        }
    }

    @Override // com.zenretra.api.core.nativead.QaNativeUnifiedAd
    public final void adResume() {
        if (this.adLoader != null) {
            this.adLoader.resumeAd();
        }
    }

    @Override // com.zenretra.api.core.nativead.QaNativeUnifiedAd
    public final void setVideoSoundEnable(boolean z) {
        if (this.adLoader != null) {
            // soundEnabled is static on NativeAdLoader, so this setting applies to every native ad
            // loader, not just this one. It changes only while this wrapper has a loader.
            NativeAdLoader.soundEnabled = z;
        }
    }
}
