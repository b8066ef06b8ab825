/*
 * Implements the ad loader by sending one server request per load call and turning the decrypted
 * reply into a concrete ad object. Each load method stamps a numeric ad type on the caller's
 * KmAdParam and calls ApiManager.requestAdData. It parses the reply with KmADMeta.init, checks it,
 * and then either passes a new ad to that format's listener or reports an error code; request
 * failures are forwarded unchanged. The context given to the constructor is used for every request
 * and every ad built. mediaListener and videoSoundEnable are read only when a native reply
 * arrives, so the setters affect any native load whose reply has not yet come back.
 */
package com.caltavik.sdk.kmad;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.caltavik.sdk.ErrorMsg;
import com.caltavik.sdk.api.ApiManager;
import com.caltavik.sdk.kmad.advance.IImageAdView;
import com.caltavik.sdk.kmad.advance.banner.KmBannerAd;
import com.caltavik.sdk.kmad.advance.banner.KmBannerAdImpl;
import com.caltavik.sdk.kmad.advance.button.KmButtonAdImpl;
import com.caltavik.sdk.kmad.advance.floaticon.KmFloatIconAdImpl;
import com.caltavik.sdk.kmad.advance.fullvideo.KmFullVideoAdImpl;
import com.caltavik.sdk.kmad.advance.interaction.KmInteractionAdImpl;
import com.caltavik.sdk.kmad.advance.nativ.ADUnifiedVideolistener;
import com.caltavik.sdk.kmad.advance.nativ.KmAdImplNative;
import com.caltavik.sdk.kmad.advance.nativ.KmNativeAd;
import com.caltavik.sdk.kmad.advance.rewardvideo.KmRewardVideoAdImpl;
import com.caltavik.sdk.kmad.advance.splash.KmSplashAd;
import com.caltavik.sdk.kmad.advance.splash.KmSplashAdImpl;
import com.caltavik.sdk.kmad.model.KmADMeta;
import com.caltavik.sdk.kmad.model.KmAdParam;

public class KmAdImpl implements KmAdNative {

    /**
     * Passed into each native ad built after it is assigned; null until setADMediaListener is
     * called or the field is set directly.
     */
    public ADUnifiedVideolistener mediaListener;
    /**
     * Defaults to true, and is read when a native ad is built rather than when loadNativeAd is
     * called.
     */
    public boolean videoSoundEnable = true; 
    public Context context;
    /**
     * The stored context is used for every request and passed into every ad object this loader
     * builds.
     */
    public KmAdImpl(Context context) {
        this.context = context;
    }

    @Override
    public void loadBannerAd(@NonNull final KmAdParam param, @NonNull final KmBannerAdListener listener) {
        // Writes type 5 into the caller's param before the request, so the caller's object is
        // changed; a param reused for another format is overwritten by that format's own setAdType
        // call.
        param.setAdType(5);
        ApiManager.requestAdData(context, param, new ApiManager.ApiRequestListenner() {
            @Override
            public void success(String result) {
                KmADMeta meta = KmADMeta.init(result);
                // A banner needs an image URL: a null meta or an empty getImgUrl() both end in
                // onError(64536, LOAD_FAILE_NOAD).
                if (meta != null && !TextUtils.isEmpty(meta.getImgUrl())) {
                    KmBannerAd ad = new KmBannerAdImpl(context, param, meta);
                    // render() is started before onBannerAdLoad is called, so the listener
                    // receives a banner that has already been asked to render.
                    ad.render();
                    listener.onBannerAdLoad(ad);
                } else {
                    listener.onError(64536, ErrorMsg.LOAD_FAILE_NOAD);
                }
            }

            @Override
            public void fails(int code, String msg) {
                // Request failures are forwarded as they are: -1 for transport or reading errors,
                // otherwise the HTTP status.
                listener.onError(code, msg);
            }
        });
    }

    @Override
    public void loadButtonAd(@NonNull final KmAdParam param, @NonNull final KmButtonAdListener listener) {
        param.setAdType(2);
        ApiManager.requestAdData(context, param, new ApiManager.ApiRequestListenner() {
            @Override
            public void success(String result) {
                KmADMeta meta = KmADMeta.init(result);
                // Button ads are accepted on a non-null meta alone; unlike banner, float icon,
                // interaction, native and splash, no image URL is required.
                if (meta != null) {
                    KmButtonAdImpl ad = new KmButtonAdImpl(context, param, meta);
                    listener.onButtonAdLoad(ad);
                } else {
                    listener.onError(64536, ErrorMsg.LOAD_FAILE_NOAD);
                }
            }

            @Override
            public void fails(int code, String msg) {
                listener.onError(code, msg);
            }
        });
    }

    @Override
    public void loadFloatIconAd(@NonNull final KmAdParam param, @NonNull final KmFloatIconListener listener) {
        param.setAdType(3);
        ApiManager.requestAdData(context, param, new ApiManager.ApiRequestListenner() {
            @Override
            public void success(String result) {
                KmADMeta meta = KmADMeta.init(result);
                if (meta != null && !TextUtils.isEmpty(meta.getImgUrl())) {
                    KmFloatIconAdImpl ad = new KmFloatIconAdImpl(context, param, meta);
                    listener.onFloatIconAdLoad(ad);
                } else {
                    listener.onError(64536, ErrorMsg.LOAD_FAILE_NOAD);
                }
            }

            @Override
            public void fails(int code, String msg) {
                listener.onError(code, msg);
            }
        });
    }

    @Override
    public void loadFullVideoAd(@NonNull final KmAdParam param, @NonNull final KmFullVideoAdListener listener) {
        param.setAdType(6);
        ApiManager.requestAdData(context, param, new ApiManager.ApiRequestListenner() {
            @Override
            public void success(String result) {
                KmADMeta meta = KmADMeta.init(result);
                // Full-video ads only need a parsed meta; a null one reports FULLVIDEO_LOAD_NOAD
                // with HTTP_MSG instead of the generic 64536 code.
                if (meta != null) {
                    // Unlike banner, button and float icon, the param is not passed into this ad
                    // object.
                    KmFullVideoAdImpl ad = new KmFullVideoAdImpl(context, meta);
                    listener.onFullVideoAdLoad(ad);
                } else {
                    listener.onError(ErrorMsg.FULLVIDEO_LOAD_NOAD, ErrorMsg.HTTP_MSG);
                }
            }

            @Override
            public void fails(int code, String msg) {
                listener.onError(code, msg);
            }
        });
    }

    @Override
    public void loadInteractionAd(@NonNull final KmAdParam param, @NonNull final KmInteractionAdListener listener) {
        param.setAdType(4);
        ApiManager.requestAdData(context, param, new ApiManager.ApiRequestListenner() {
            @Override
            public void success(String result) {
                KmADMeta meta = KmADMeta.init(result);
                if (meta != null && !TextUtils.isEmpty(meta.getImgUrl())) {
                    KmInteractionAdImpl ad = new KmInteractionAdImpl(context, meta);
                    listener.onInteractionAdLoad(ad);
                } else {
                    listener.onError(64536, ErrorMsg.LOAD_FAILE_NOAD);
                }
            }

            @Override
            public void fails(int code, String msg) {
                listener.onError(code, msg);
            }

        });
    }

    @Override
    public void loadNativeAd(@NonNull final KmAdParam param, @NonNull final KmNativeAdListener listener, @NonNull final KmNativeAd.NativeAdListener nativeAdListener) {
        // Type 9 here and type 10 in loadNativeExpressAd are the only differences between the two
        // loaders; both check the reply and build a KmAdImplNative the same way.
        param.setAdType(9);
        ApiManager.requestAdData(context, param, new ApiManager.ApiRequestListenner() {
            @Override
            public void success(String result) {
                KmADMeta meta = KmADMeta.init(result);
                if (meta != null && !TextUtils.isEmpty(meta.getImgUrl())) {
                    // mediaListener and videoSoundEnable are read now, when the reply arrives;
                    // setter calls made afterwards replace the fields here but not the values
                    // already passed to this ad.
                    KmAdImplNative ad = new KmAdImplNative(context, meta, nativeAdListener, mediaListener, videoSoundEnable);
                    listener.onNativeAdLoad(ad);

                } else {
                    listener.onError(ErrorMsg.NATIVE_LOAD_NOAD, ErrorMsg.LOAD_FAILE_NOAD);
                }
            }

            @Override
            public void fails(int code, String msg) {
                listener.onError(code, msg);
            }
        });
    }

    @Override
    public void loadNativeExpressAd(@NonNull final KmAdParam param, @NonNull final KmNativeAdListener listener, @NonNull final KmNativeAd.NativeAdListener nativeAdListener) {
        param.setAdType(10);
        ApiManager.requestAdData(context, param, new ApiManager.ApiRequestListenner() {
            @Override
            public void success(String result) {
                KmADMeta meta = KmADMeta.init(result);
                if (meta != null && !TextUtils.isEmpty(meta.getImgUrl())) {
                    KmAdImplNative ad = new KmAdImplNative(context, meta, nativeAdListener, mediaListener, videoSoundEnable);
                    listener.onNativeAdLoad(ad);
                } else {
                    listener.onError(ErrorMsg.NATIVE_LOAD_NOAD, ErrorMsg.LOAD_FAILE_NOAD);
                }
            }

            @Override
            public void fails(int code, String msg) {
                listener.onError(code, msg);
            }
        });
    }

    @Override
    public void loadRewardVideoAd(@NonNull final KmAdParam param, @NonNull final KmRewardVideoAdListener listener) {
        param.setAdType(7);
        ApiManager.requestAdData(context, param, new ApiManager.ApiRequestListenner() {
            @Override
            public void success(String result) {
                KmADMeta meta = KmADMeta.init(result);
                // Reward video, like full video, accepts any non-null meta; the no-ad case reports
                // REWARDVIDEO_LOAD_NOAD with LOAD_FAILE_MSG.
                if (meta != null) {
                    KmRewardVideoAdImpl ad = new KmRewardVideoAdImpl(context, meta);
                    listener.onRewardVideoAdLoad(ad);
                } else {
                    listener.onError(ErrorMsg.REWARDVIDEO_LOAD_NOAD, ErrorMsg.LOAD_FAILE_MSG);
                }
            }

            @Override
            public void fails(int code, String msg) {
                listener.onError(code, msg);
            }

        });
    }

    @Override
    public void loadSplashAd(@NonNull final KmAdParam param, @NonNull final KmSplashAdListener listener) {
        param.setAdType(8);
        ApiManager.requestAdData(context, param, new ApiManager.ApiRequestListenner() {
            @Override
            public void success(String result) {
                KmADMeta meta = KmADMeta.init(result);
                if (meta != null && !TextUtils.isEmpty(meta.getImgUrl())) {
                    // Declared final so that the render callback below can hand this same instance
                    // to the listener.
                    final KmSplashAdImpl ad = new KmSplashAdImpl(context, meta);
                    // The splash ad is handed over only after renderAd reports success. A render
                    // failure becomes SPLEASH_LOAD_FAILE, which differs from the SPLEASH_LOAD_NOAD
                    // used when the reply has no usable image.
                    ad.renderAd(new IImageAdView.RenderListener() {
                        @Override
                        public void onRenderSuccess() {
                            listener.onSplashAdLoad(ad);
                        }

                        @Override
                        public void onRenderFail() {
                            listener.onError(ErrorMsg.SPLEASH_LOAD_FAILE, ErrorMsg.LOAD_FAILE_MSG);
                        }
                    });

                } else {
                    listener.onError(ErrorMsg.SPLEASH_LOAD_NOAD, ErrorMsg.LOAD_FAILE_NOAD);
                }
            }

            @Override
            public void fails(int code, String msg) {
                listener.onError(code, msg);
            }

        });
    }

    @Override
    public void setADMediaListener(ADUnifiedVideolistener mediaListener) {
        // Only affects native ads whose reply arrives after this call.
        this.mediaListener = mediaListener;
    }

    @Override
    public void setVideoSoundEnable(boolean videoSoundEnable) {
        // Only affects native ads whose reply arrives after this call; ads already built keep the
        // value they were given.
        this.videoSoundEnable = videoSoundEnable;
    }
}
