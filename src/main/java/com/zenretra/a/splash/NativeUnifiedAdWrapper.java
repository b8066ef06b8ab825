/*
 * Carries the values of a loaded native ad to the caller and relays view binding and lifecycle
 * calls to the NativeAdLoader. AdLoaderImpl fills the package-private fields and adLoader before
 * handing the wrapper over, and the getters simply return those copies. The caller sets event and
 * media listeners, and bindView installs two adapters on the loader that read those listeners at
 * event time, so the listeners may be set before or after binding. adDestroy, adResume and the
 * sound switch pass through to the loader.
 */
package com.zenretra.a.splash;

import android.view.View;
import android.widget.FrameLayout;

import com.zenretra.api.core.nativead.QaNativeAdBaseView;
import com.zenretra.api.core.nativead.QaNativeUnifiedAd;
import com.zenretra.ads.loader.nativead.BannerAdEventListener;
import com.zenretra.ads.loader.nativead.NativeAdLoader;
import com.zenretra.ads.loader.nativead.NativeVideoListener;

import java.util.List;

public final class NativeUnifiedAdWrapper implements QaNativeUnifiedAd {
    /**
     * Copies of the loaded ad's values, written once in AdLoaderImpl's onAdLoaded. Until then they
     * hold Java defaults: null for the strings and list, 0 for the ints.
     */
    String title;
    String info;
    String mainImg;
    String iocImg;
    List<String> imgs;
    int videoDuration;
    int adType;
    int adPatternType;
    /**
     * Set by AdLoaderImpl before loadAd runs. Every delegating method below does nothing while it
     * is null.
     */
    NativeAdLoader adLoader;
    /**
     * These listeners are never handed to the loader directly. The adapters created in bindView
     * read these fields on each event, and a null field drops the event.
     */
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
        return this.iocImg;
    }

    @Override // com.zenretra.api.core.nativead.QaNativeUnifiedAd
    public final List<String> getImgs() {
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
    public final void bindView(QaNativeAdBaseView qaNativeAdBaseView, FrameLayout mediaContainer, List<View> clickViews, List<View> creativeViews) {
        if (this.adLoader != null) {
            // Each call overwrites the loader's interactionListener and adCallback, so binding
            // twice leaves only the latest adapters. The adapters go through
            // NativeUnifiedAdWrapper.this rather than capturing a listener, which is why a later
            // setADEventListener or setADMediaListener still takes effect.
            this.adLoader.interactionListener = new BannerAdEventListener() {
                @Override // com.zenretra.ads.loader.nativead.BannerAdEventListener
                public final void onDownloadStatus(boolean isApp, int status, int progress) {
                    if (NativeUnifiedAdWrapper.this.interactionListener != null) {
                        NativeUnifiedAdWrapper.this.interactionListener.onADStatusChanged(isApp, status, progress);
                    }
                }

                @Override // com.zenretra.ads.loader.nativead.BannerAdEventListener
                public final void onAdExposed() {
                    if (NativeUnifiedAdWrapper.this.interactionListener != null) {
                        NativeUnifiedAdWrapper.this.interactionListener.onADExposed();
                    }
                }

                @Override // com.zenretra.ads.loader.nativead.BannerAdEventListener
                public final void onAdClicked() {
                    if (NativeUnifiedAdWrapper.this.interactionListener != null) {
                        NativeUnifiedAdWrapper.this.interactionListener.onADClicked();
                    }
                }

                @Override // com.zenretra.ads.loader.nativead.BannerAdEventListener
                public final void onAdError(String error) {
                    if (NativeUnifiedAdWrapper.this.interactionListener != null) {
                        NativeUnifiedAdWrapper.this.interactionListener.onADError(error);
                    }
                }
            };
            // Each of the eleven video events is forwarded under the same method name.
            // onVideoLoaded passes the duration through as an int, and onVideoError passes its
            // message.
            this.adLoader.adCallback = new NativeVideoListener() {
                @Override // com.zenretra.ads.loader.nativead.NativeVideoListener
                public final void onVideoStart() {
                    if (NativeUnifiedAdWrapper.this.mediaListener != null) {
                        NativeUnifiedAdWrapper.this.mediaListener.onVideoStart();
                    }
                }

                @Override // com.zenretra.ads.loader.nativead.NativeVideoListener
                public final void onVideoClicked() {
                    if (NativeUnifiedAdWrapper.this.mediaListener != null) {
                        NativeUnifiedAdWrapper.this.mediaListener.onVideoClicked();
                    }
                }

                @Override // com.zenretra.ads.loader.nativead.NativeVideoListener
                public final void onVideoInit() {
                    if (NativeUnifiedAdWrapper.this.mediaListener != null) {
                        NativeUnifiedAdWrapper.this.mediaListener.onVideoInit();
                    }
                }

                @Override // com.zenretra.ads.loader.nativead.NativeVideoListener
                public final void onVideoReady() {
                    if (NativeUnifiedAdWrapper.this.mediaListener != null) {
                        NativeUnifiedAdWrapper.this.mediaListener.onVideoReady();
                    }
                }

                @Override // com.zenretra.ads.loader.nativead.NativeVideoListener
                public final void onVideoResume() {
                    if (NativeUnifiedAdWrapper.this.mediaListener != null) {
                        NativeUnifiedAdWrapper.this.mediaListener.onVideoResume();
                    }
                }

                @Override // com.zenretra.ads.loader.nativead.NativeVideoListener
                public final void onVideoError(String error) {
                    if (NativeUnifiedAdWrapper.this.mediaListener != null) {
                        NativeUnifiedAdWrapper.this.mediaListener.onVideoError(error);
                    }
                }

                @Override // com.zenretra.ads.loader.nativead.NativeVideoListener
                public final void onVideoPause() {
                    if (NativeUnifiedAdWrapper.this.mediaListener != null) {
                        NativeUnifiedAdWrapper.this.mediaListener.onVideoPause();
                    }
                }

                @Override // com.zenretra.ads.loader.nativead.NativeVideoListener
                public final void onVideoCompleted() {
                    if (NativeUnifiedAdWrapper.this.mediaListener != null) {
                        NativeUnifiedAdWrapper.this.mediaListener.onVideoCompleted();
                    }
                }

                @Override // com.zenretra.ads.loader.nativead.NativeVideoListener
                public final void onVideoLoaded(int videoDuration) {
                    if (NativeUnifiedAdWrapper.this.mediaListener != null) {
                        NativeUnifiedAdWrapper.this.mediaListener.onVideoLoaded(videoDuration);
                    }
                }

                @Override // com.zenretra.ads.loader.nativead.NativeVideoListener
                public final void onVideoStop() {
                    if (NativeUnifiedAdWrapper.this.mediaListener != null) {
                        NativeUnifiedAdWrapper.this.mediaListener.onVideoStop();
                    }
                }

                @Override // com.zenretra.ads.loader.nativead.NativeVideoListener
                public final void onVideoLoading() {
                    if (NativeUnifiedAdWrapper.this.mediaListener != null) {
                        NativeUnifiedAdWrapper.this.mediaListener.onVideoLoading();
                    }
                }
            };
            // The adapters are installed before the loader's bindView runs, so events raised
            // during binding already reach them.
            this.adLoader.bindView(qaNativeAdBaseView, mediaContainer, clickViews, creativeViews);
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
    public final void setVideoSoundEnable(boolean enable) {
        if (this.adLoader != null) {
            // soundEnabled is a static field of NativeAdLoader, so the setting applies to all
            // native loaders, not just this one. It is still written only when this wrapper has a
            // loader.
            NativeAdLoader.soundEnabled = enable;
        }
    }
}
