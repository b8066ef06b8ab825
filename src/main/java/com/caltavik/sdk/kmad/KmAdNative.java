/*
 * Declares the ad loader contract: one load method per ad format, each reporting back through its
 * own listener, plus two setters for native video behaviour. Every nested listener pairs
 * onError(code, message) with a callback that receives the loaded ad. In KmAdImpl these callbacks
 * run from the request callback once the server reply has been handled, not from within the load
 * call.
 */
package com.caltavik.sdk.kmad;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import com.caltavik.sdk.kmad.advance.banner.KmBannerAd;
import com.caltavik.sdk.kmad.advance.button.KmButtonAd;
import com.caltavik.sdk.kmad.advance.floaticon.KmFloatIconAd;
import com.caltavik.sdk.kmad.advance.fullvideo.KmFullVideoAd;
import com.caltavik.sdk.kmad.advance.interaction.KmInteractionAd;
import com.caltavik.sdk.kmad.advance.nativ.ADUnifiedVideolistener;
import com.caltavik.sdk.kmad.advance.nativ.KmNativeAd;
import com.caltavik.sdk.kmad.advance.rewardvideo.KmRewardVideoAd;
import com.caltavik.sdk.kmad.advance.splash.KmSplashAd;
import com.caltavik.sdk.kmad.model.KmAdParam;

/**
 * 广告工厂，用来创建广告
 */
public interface KmAdNative {

    /**
     * 0.1.加载BannerView广告
     * @param param     请求广告所需参数
     * @param listener  实现监听器，返回广告个体
     */
    void loadBannerAd(@NonNull KmAdParam param, @NonNull KmBannerAdListener listener);

    /**
     * 0.2.加载按钮广告
     * @param param
     * @param listener
     */
    void loadButtonAd(@NonNull KmAdParam param, @NonNull KmButtonAdListener listener);

    /**
     * 0.3.加载头像广告
     * @param param
     * @param listener
     */
    void loadFloatIconAd(@NonNull KmAdParam param, @NonNull KmFloatIconListener listener);

    /**
     * 0.4.加载全屏广告
     * @param param
     * @param listener
     */
    void loadFullVideoAd(@NonNull KmAdParam param, @NonNull KmFullVideoAdListener listener);

    /**
     * 0.5.加载插屏广告
     * @param param
     * @param listener
     */
    void loadInteractionAd(@NonNull KmAdParam param, @NonNull KmInteractionAdListener listener);

    /**
     * 0.6.加载原生广告
     * @param param
     * @param listener
     * @param nativeAdListener
     */
    void loadNativeAd(@NonNull KmAdParam param, @NonNull KmNativeAdListener listener, @NonNull KmNativeAd.NativeAdListener nativeAdListener);

    /**
     * 0.7.加载原生模板广告
     */
    void loadNativeExpressAd(@NonNull KmAdParam param, @NonNull KmNativeAdListener listener, @NonNull KmNativeAd.NativeAdListener nativeAdListener);

    /**
     * 0.8.加载激励视频广告
     * @param param
     * @param listener
     */
    void loadRewardVideoAd(@NonNull KmAdParam param, @NonNull KmRewardVideoAdListener listener);

    /**
     * 0.9.加载开屏广告
     * @param param
     * @param listener
     */
    void loadSplashAd(@NonNull KmAdParam param, @NonNull KmSplashAdListener listener);
    
   

    /**
     * 1.设置视频监控回调
     * @param mediaListener
     */
    void setADMediaListener(ADUnifiedVideolistener mediaListener);

    /**
     * .2设置声音是否静音
     * @param videoSoundEnable
     */
    void setVideoSoundEnable(boolean videoSoundEnable);




    @Keep
    abstract interface KmSplashAdListener
    {
        /**
         * In KmAdImpl the code is -1 or an HTTP status when the request fails; otherwise it is
         * SPLEASH_LOAD_NOAD for an unusable reply or SPLEASH_LOAD_FAILE when rendering fails.
         */
        void onError(int paramInt, String paramString);

        /**
         * In KmAdImpl this is called only after the splash ad has reported a successful render.
         */
        void onSplashAdLoad(KmSplashAd KmSplashAd);
    }

    @Keep
    abstract interface KmRewardVideoAdListener
    {
        void onError(int paramInt, String paramString);

        void onRewardVideoAdLoad(KmRewardVideoAd KmRewardVideoAd);
    }

    @Keep
    abstract interface KmNativeAdListener
    {
        /**
         * Shared by loadNativeAd and loadNativeExpressAd; in KmAdImpl an unusable reply from
         * either arrives as NATIVE_LOAD_NOAD.
         */
        void onError(int errCode, String message);

        void onNativeAdLoad(KmNativeAd KmNativeAd);
    }

    @Keep
    abstract interface KmInteractionAdListener
    {
        void onError(int paramInt, String paramString);

        void onInteractionAdLoad(KmInteractionAd KmInteractionAd);
    }

    @Keep
    abstract interface KmFullVideoAdListener
    {
        void onError(int paramInt, String paramString);

        void onFullVideoAdLoad(KmFullVideoAd KmFullVideoAd);
    }

    @Keep
    abstract interface KmBannerAdListener
    {
        void onError(int paramInt, String paramString);

        /**
         * In KmAdImpl this receives a banner whose render() has already been started.
         */
        void onBannerAdLoad(KmBannerAd KmBannerAd);
    }

    @Keep
    abstract interface KmFloatIconListener {

        public void onError(int paramInt, String paramString);

        public void onFloatIconAdLoad(KmFloatIconAd KmFloatIconAd);

    }

    @Keep
    abstract interface KmButtonAdListener {

        public void onError(int paramInt, String paramString);

        /**
         * In KmAdImpl this is called for any non-null parsed meta, because button ads need no
         * image URL.
         */
        public void onButtonAdLoad(KmButtonAd ad);

    }


}
