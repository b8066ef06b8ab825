package com.zenretra.api.core;

import com.zenretra.api.core.banner.QaBannerAd;
import com.zenretra.api.core.express.QaNativeExpressAd;
import com.zenretra.api.core.fullvideo.QaFullVideoAd;
import com.zenretra.api.core.inter.QaInteractionAd;
import com.zenretra.api.core.nativead.QaNativeUnifiedAd;
import com.zenretra.api.core.reward.QaRewardVideoAd;
import com.zenretra.api.core.splash.QaSplashAd;

/**
 * 广告加载入口：每种广告一个 load 方法，结果经各自的监听器返回
 */
public interface QaAdNative {

    void loadSplashAd(String adId, SplashAdListener listener, int timeout);

    void loadSplashAd(String adId, SplashAdListener listener);

    void loadRewardVideoAd(String adId, RewardVideoAdListener listener);

    void loadNativeUnifiedAd(String adId, NativeUnifiedAdListener listener);

    void loadInteractionAd(String adId, InteractionAdListener listener);

    void loadBannerAd(String adId, BannerAdListener listener);

    void loadNativeExpressAd(String adId, NativeExpressAdListener listener);

    void loadNativeExpressAd(String adId, NativeExpressAdListener listener, int width, int height);

    void loadFullVideoAd(String adId, FullVideoAdListener listener);

    interface SplashAdListener {
        void onSplashAdLoad(QaSplashAd splashAd);

        void onError(String message);
    }

    interface RewardVideoAdListener {
        void onRewardVideoAdLoad(QaRewardVideoAd rewardVideoAd);

        void onError(String message);
    }

    interface NativeUnifiedAdListener {
        void onNativeUnifiedAdLoad(QaNativeUnifiedAd nativeUnifiedAd);

        void onError(String message);
    }

    interface InteractionAdListener {
        void onInteractionAdLoad(QaInteractionAd interactionAd);

        void onError(String message);
    }

    interface BannerAdListener {
        void onBannerAdLoad(QaBannerAd bannerAd);

        void onError(String message);
    }

    interface NativeExpressAdListener {
        void onAdLoad(QaNativeExpressAd nativeExpressAd);

        void onError(String message);
    }

    interface FullVideoAdListener {
        void onFullVideoAdLoad(QaFullVideoAd fullVideoAd);

        void onError(String message);
    }
}
