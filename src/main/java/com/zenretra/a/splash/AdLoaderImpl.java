/*
 * Implements the QaAdNative entry point by turning each load request into a loader object from
 * another ad package, wrapped in a small adapter that the caller receives. Each method builds the
 * wrapper first and then constructs the loader with an anonymous callback. That callback sends
 * load and error results to the listener passed in, and later show, click, close or video events
 * to a listener stored on the wrapper. For some ad kinds a load call follows. Because the wrapper
 * reaches the caller only through the load callback, the caller attaches its interaction listener
 * after loading. Most paths catch any Throwable and report the fixed message "AD Exception"
 * through onError.
 */
package com.zenretra.a.splash;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zenretra.api.core.QaAdNative;
import com.zenretra.base.util.DisplayUtil;

/**
 * Apart from the Context it holds no state, because every request builds fresh wrapper and loader
 * objects, so one instance can serve repeated load calls.
 */
public final class AdLoaderImpl implements QaAdNative {
    private final Context context;

    /**
     * The context is stored as given. It is passed to every loader and view built below, and it
     * supplies the display metrics for the default express-ad width.
     */
    public AdLoaderImpl(Context context) {
        this.context = context;
    }

    /**
     * The timeout is passed to SplashAdManager unchanged. Unlike the reward, native and full video
     * paths, no loadAd() call follows construction. A Throwable during construction is reported
     * through onError.
     */
    @Override
    public final void loadSplashAd(final String adId, @NonNull final SplashAdListener splashAdListener, final int timeout) {
        try {
            // The wrapper is created before the manager so the callback closures can capture it.
            // adDelegate is assigned only once the SplashAdManager constructor returns, so a
            // callback fired during construction sees a wrapper without its delegate.
            final SplashAdImpl qaSplashAdImpl = new SplashAdImpl();

            // Load success and errors go to the caller's splash listener. Show, click and dismiss
            // go to interactionListener on the wrapper and are dropped while that field is null,
            // so events arriving before the caller attaches a listener are not queued.
            qaSplashAdImpl.adDelegate = new com.zenretra.splash.SplashAdManager(context, adId,
                    new com.zenretra.splash.SplashAdCallback() {
                        @Override // com.zenretra.splash.SplashAdCallback
                        public final void onAdReady() {
                            if (qaSplashAdImpl != null && splashAdListener != null) {
                                splashAdListener.onSplashAdLoad(qaSplashAdImpl);
                            }
                        }

                        @Override // com.zenretra.splash.SplashAdCallback
                        public final void onAdError(String message) {
                            if (splashAdListener != null) {
                                splashAdListener.onError(message);
                            }
                        }

                        @Override // com.zenretra.splash.SplashAdCallback
                        public final void onAdDismiss() {
                            if (qaSplashAdImpl != null && qaSplashAdImpl.interactionListener != null) {
                                qaSplashAdImpl.interactionListener.onAdDismissed();
                            }
                        }

                        @Override // com.zenretra.splash.SplashAdCallback
                        public final void onAdShow() {
                            if (qaSplashAdImpl != null && qaSplashAdImpl.interactionListener != null) {
                                qaSplashAdImpl.interactionListener.onAdShow();
                            }
                        }

                        @Override // com.zenretra.splash.SplashAdCallback
                        public final void onAdClick() {
                            if (qaSplashAdImpl != null && qaSplashAdImpl.interactionListener != null) {
                                qaSplashAdImpl.interactionListener.onAdClicked();
                            }
                        }
                    }, timeout, (byte) 0);
        } catch (Throwable e) {
            // The Throwable itself is discarded. The caller sees only "AD Exception", whereas
            // errors raised by the manager through onAdError carry the manager's own message.
            if (splashAdListener != null) {
                splashAdListener.onError("AD Exception");
            }
        }
    }

    /**
     * Delegates with the timeout fixed at 3000.
     */
    @Override
    public final void loadSplashAd(String adId, @NonNull SplashAdListener splashAdListener) {
        loadSplashAd(adId, splashAdListener, 3000);
    }

    /**
     * Any Throwable while building the loader or starting the load is reported through onError.
     * Errors the loader reports itself also reach onError.
     */
    @Override
    public final void loadRewardVideoAd(final String adId, @NonNull final RewardVideoAdListener rewardVideoAdListener) {
        try {
            final RewardVideoAdWrapper rewardVideoAdWrapper = new RewardVideoAdWrapper();

            // All eight loader callbacks map one to one onto caller-side calls. Loaded and failed
            // go to the listener passed to this method, while exposure, close, reward, click,
            // video error and completion go to rewardListener on the wrapper.
            rewardVideoAdWrapper.rewardAd = new com.zenretra.rewardvideo.RewardVideoLoader(context, adId,
                    new com.zenretra.rewardvideo.AdLoaderCallback() {
                        @Override // com.zenretra.rewardvideo.AdLoaderCallback
                        public final void onAdLoaded() {
                            if (rewardVideoAdWrapper != null && rewardVideoAdListener != null) {
                                rewardVideoAdListener.onRewardVideoAdLoad(rewardVideoAdWrapper);
                            }
                        }

                        @Override // com.zenretra.rewardvideo.AdLoaderCallback
                        public final void onAdFailed(String message) {
                            if (rewardVideoAdListener != null) {
                                rewardVideoAdListener.onError(message);
                            }
                        }

                        @Override // com.zenretra.rewardvideo.AdLoaderCallback
                        public final void onAdExposed() {
                            if (rewardVideoAdWrapper != null && rewardVideoAdWrapper.rewardListener != null) {
                                rewardVideoAdWrapper.rewardListener.onAdShow();
                            }
                        }

                        @Override // com.zenretra.rewardvideo.AdLoaderCallback
                        public final void onAdClosed() {
                            if (rewardVideoAdWrapper != null && rewardVideoAdWrapper.rewardListener != null) {
                                rewardVideoAdWrapper.rewardListener.onAdClose();
                            }
                        }

                        @Override // com.zenretra.rewardvideo.AdLoaderCallback
                        public final void onReward() {
                            // The loader's reward event reaches the caller as onRewardVerify.
                            // Nothing here checks or records the reward beyond forwarding it.
                            if (rewardVideoAdWrapper != null && rewardVideoAdWrapper.rewardListener != null) {
                                rewardVideoAdWrapper.rewardListener.onRewardVerify();
                            }
                        }

                        @Override // com.zenretra.rewardvideo.AdLoaderCallback
                        public final void onAdClicked() {
                            if (rewardVideoAdWrapper != null && rewardVideoAdWrapper.rewardListener != null) {
                                rewardVideoAdWrapper.rewardListener.onAdVideoClick();
                            }
                        }

                        @Override // com.zenretra.rewardvideo.AdLoaderCallback
                        public final void onVideoError(String message) {
                            if (rewardVideoAdWrapper != null && rewardVideoAdWrapper.rewardListener != null) {
                                rewardVideoAdWrapper.rewardListener.onVideoError(message);
                            }
                        }

                        @Override // com.zenretra.rewardvideo.AdLoaderCallback
                        public final void onVideoComplete() {
                            if (rewardVideoAdWrapper != null && rewardVideoAdWrapper.rewardListener != null) {
                                rewardVideoAdWrapper.rewardListener.onVideoComplete();
                            }
                        }
                    });
            // loadAd runs only after rewardAd is assigned. A load result, even a synchronous one,
            // therefore hands over a wrapper whose showRewardVideoAd and isAdEnable can already
            // reach the loader.
            rewardVideoAdWrapper.rewardAd.loadAd();
        } catch (Throwable e) {
            if (rewardVideoAdListener != null) {
                rewardVideoAdListener.onError("AD Exception");
            }
        }
    }

    @Override
    public final void loadNativeUnifiedAd(final String adId, @NonNull final NativeUnifiedAdListener nativeUnifiedAdListener) {
        try {
            // The wrapper also serves as the data holder. Its title, image and type fields stay at
            // their defaults until onAdLoaded copies the ad's values into it.
            final NativeUnifiedAdWrapper nativeUnifiedAdWrapper = new NativeUnifiedAdWrapper();

            // Only load success and error are wired here. Exposure, click, download and video
            // events are attached later by NativeUnifiedAdWrapper.bindView, which sets this
            // loader's interactionListener and adCallback.
            nativeUnifiedAdWrapper.adLoader = new com.zenretra.ads.loader.nativead.NativeAdLoader(context, adId,
                    new com.zenretra.ads.loader.nativead.BannerAdLoadListener() {
                        @Override // com.zenretra.ads.loader.nativead.BannerAdLoadListener
                        public final void onAdLoaded(com.zenretra.hads.model.NativeAdData adInfo) {
                            // A null adInfo produces neither onNativeUnifiedAdLoad nor onError, so
                            // the caller hears nothing. The fields are copied before the listener
                            // runs, so its getters return the loaded values. iconUrl is exposed
                            // as iocImg.
                            if (adInfo != null && nativeUnifiedAdListener != null) {
                                nativeUnifiedAdWrapper.title = adInfo.title;
                                nativeUnifiedAdWrapper.info = adInfo.description;
                                nativeUnifiedAdWrapper.mainImg = adInfo.imageUrl;
                                nativeUnifiedAdWrapper.iocImg = adInfo.iconUrl;
                                nativeUnifiedAdWrapper.imgs = adInfo.imageList;
                                nativeUnifiedAdWrapper.videoDuration = adInfo.videoDuration;
                                // interactionType is reported through getAdType and materialType
                                // through getAdPatternType, while description is reported through
                                // getAdInfo.
                                nativeUnifiedAdWrapper.adType = adInfo.interactionType;
                                nativeUnifiedAdWrapper.adPatternType = adInfo.materialType;
                                nativeUnifiedAdListener.onNativeUnifiedAdLoad(nativeUnifiedAdWrapper);
                            }
                        }

                        @Override // com.zenretra.ads.loader.nativead.BannerAdLoadListener
                        public final void onAdError(String message) {
                            if (nativeUnifiedAdListener != null) {
                                nativeUnifiedAdListener.onError(message);
                            }
                        }
                    });
            // As in the reward path, the loader is stored before loadAd runs, so bindView,
            // adDestroy and adResume on the delivered wrapper reach this loader.
            nativeUnifiedAdWrapper.adLoader.loadAd();
        } catch (Throwable e) {
            if (nativeUnifiedAdListener != null) {
                nativeUnifiedAdListener.onError("AD Exception");
            }
        }
    }

    @Override
    public final void loadInteractionAd(final String adId, @NonNull final InteractionAdListener interactionAdListener) {
        try {
            // The interstitial load runs inline below. It reads and writes the loader's fields
            // (adId, callback, configs, adSource, contextRef, handler) directly, and every failure
            // is reported through the loader's own callback, which forwards to the caller's
            // onError.
            final InteractionAdWrapper interactionAdWrapper = new InteractionAdWrapper();

            // onLoad carries no ad data. The caller receives the same wrapper object, whose
            // interactionAd is assigned at the end of this block, after the load task has been
            // posted.
            com.zenretra.sdk.ads.interstitial.InteractionAdLoader interactionAdLoader = new com.zenretra.sdk.ads.interstitial.InteractionAdLoader(context, adId,
                    new com.zenretra.sdk.ads.interstitial.InteractionAdCallback() {
                        @Override // com.zenretra.sdk.ads.interstitial.InteractionAdCallback
                        public final void onLoad() {
                            if (interactionAdListener != null) {
                                interactionAdListener.onInteractionAdLoad(interactionAdWrapper);
                            }
                        }

                        @Override // com.zenretra.sdk.ads.interstitial.InteractionAdCallback
                        public final void onError(String message) {
                            if (interactionAdListener != null) {
                                interactionAdListener.onError(message);
                            }
                        }

                        @Override // com.zenretra.sdk.ads.interstitial.InteractionAdCallback
                        public final void onOpen() {
                            if (interactionAdWrapper != null && interactionAdWrapper.adListener != null) {
                                interactionAdWrapper.adListener.onADOpened();
                            }
                        }

                        @Override // com.zenretra.sdk.ads.interstitial.InteractionAdCallback
                        public final void onExposure() {
                            if (interactionAdWrapper != null && interactionAdWrapper.adListener != null) {
                                interactionAdWrapper.adListener.onADExposure();
                            }
                        }

                        @Override // com.zenretra.sdk.ads.interstitial.InteractionAdCallback
                        public final void onClick() {
                            if (interactionAdWrapper != null && interactionAdWrapper.adListener != null) {
                                interactionAdWrapper.adListener.onADClicked();
                            }
                        }

                        @Override // com.zenretra.sdk.ads.interstitial.InteractionAdCallback
                        public final void onClose() {
                            if (interactionAdWrapper != null && interactionAdWrapper.adListener != null) {
                                interactionAdWrapper.adListener.onADClosed();
                            }
                        }

                        @Override // com.zenretra.sdk.ads.interstitial.InteractionAdCallback
                        public final void onLeaveApp() {
                            if (interactionAdWrapper != null && interactionAdWrapper.adListener != null) {
                                interactionAdWrapper.adListener.onADLeftApplication();
                            }
                        }
                    });
            // TextUtils.isEmpty treats null and "" alike. Either one stops the request with "adId
            // is empty!" before the cache is read, but the loader is still stored on the wrapper
            // afterwards.
            if (TextUtils.isEmpty(interactionAdLoader.adId)) {
                if (interactionAdLoader.callback != null) {
                    interactionAdLoader.callback.onError("adId is empty!");
                }
            } else {
                // Look up the interstitial ad source configured for this ad id and load it on the handler
                interactionAdLoader.configs = com.zenretra.ads.cache.AdCacheManager.getAdCache(interactionAdLoader.contextRef.get());
                // A null or empty config map reports "Request error 7001", and nothing is posted.
                if (interactionAdLoader.configs != null && interactionAdLoader.configs.size() > 0) {
                    try {
                        // Entries are keyed by the ad id plus "_insters", so ad id "home" looks up
                        // "home_insters". If the lookup yields null, reading .adInfo throws and
                        // the catch below reports "Request error 7000".
                        interactionAdLoader.adSource = interactionAdLoader.configs.get(interactionAdLoader.adId + "_insters").adInfo;
                        com.zenretra.ads.model.AdInfo adSource = interactionAdLoader.adSource;
                        // A null ad source reports "Request error 7003".
                        if (adSource != null) {
                            // An empty platform string reports "Request error 7002". A null
                            // platform throws here instead and falls through to the "Request error
                            // 7000" catch.
                            if (!adSource.platform.isEmpty()) {
                                try {
                                    Context adContext = interactionAdLoader.contextRef.get();
                                    try {
                                        if (adSource == null) {
                                            if (interactionAdLoader.callback != null) {
                                                interactionAdLoader.callback.onError("Request error 7004");
                                            }
                                        } else {
                                            // LoadTask is an inner class of the loader, built from
                                            // the context and the chosen ad source, and it is
                                            // posted to the loader's handler. This method returns
                                            // without waiting, and the result arrives later
                                            // through the callback above. A Throwable while
                                            // posting reports "Request error 7005".
                                            interactionAdLoader.handler.post(interactionAdLoader.new LoadTask(adContext, adSource));
                                        }
                                    } catch (Throwable e) {
                                        if (interactionAdLoader.callback != null) {
                                            interactionAdLoader.callback.onError("Request error 7005");
                                        }
                                    }
                                } catch (Throwable e) {
                                    // This catch is reached only by a Throwable thrown between the
                                    // platform check and the inner try, such as one from reading
                                    // contextRef.
                                    if (interactionAdLoader.callback != null) {
                                        interactionAdLoader.callback.onError("AD Exception");
                                    }
                                }
                            } else if (interactionAdLoader.callback != null) {
                                interactionAdLoader.callback.onError("Request error 7002");
                            }
                        } else if (interactionAdLoader.callback != null) {
                            interactionAdLoader.callback.onError("Request error 7003");
                        }
                    } catch (Throwable e) {
                        if (interactionAdLoader.callback != null) {
                            interactionAdLoader.callback.onError("Request error 7000");
                        }
                    }
                } else if (interactionAdLoader.callback != null) {
                    interactionAdLoader.callback.onError("Request error 7001");
                }
            }
            // The loader is stored whether or not an error was reported above, so render, destroy
            // and setInterstitalMediaListener on the wrapper find it.
            interactionAdWrapper.interactionAd = interactionAdLoader;
        } catch (Throwable e) {
            if (interactionAdListener != null) {
                interactionAdListener.onError("AD Exception");
            }
        }
    }

    /**
     * As with the splash path, no load call follows construction. Construction failures are
     * reported through onError.
     */
    @Override
    public final void loadBannerAd(final String adId, @NonNull final BannerAdListener bannerAdListener) {
        try {
            // BannerAdView is both the loader and the View that the caller places through
            // BannerAdWrapper.getAdView. Construction alone receives the ad id and callback.
            final BannerAdWrapper bannerAdWrapper = new BannerAdWrapper();

            bannerAdWrapper.bannerAd = new com.zenretra.a.b.banner.BannerAdView(context, adId,
                    new com.zenretra.a.b.banner.BannerAdCallback() {
                        @Override // com.zenretra.a.b.banner.BannerAdCallback
                        public final void onAdFailed(String message) {
                            if (bannerAdListener != null) {
                                bannerAdListener.onError(message);
                            }
                        }

                        @Override // com.zenretra.a.b.banner.BannerAdCallback
                        public final void onAdLoaded() {
                            if (bannerAdListener != null) {
                                bannerAdListener.onBannerAdLoad(bannerAdWrapper);
                            }
                        }

                        @Override // com.zenretra.a.b.banner.BannerAdCallback
                        public final void onAdShown() {
                            // Shown, closed and clicked events go to the listener stored through
                            // BannerAdWrapper.setInteractionListener. Closed surfaces as
                            // onAdDismissed.
                            if (bannerAdWrapper != null) {
                                bannerAdWrapper.interactionListener.onAdShow();
                            }
                        }

                        @Override // com.zenretra.a.b.banner.BannerAdCallback
                        public final void onAdClosed() {
                            if (bannerAdWrapper != null) {
                                bannerAdWrapper.interactionListener.onAdDismissed();
                            }
                        }

                        @Override // com.zenretra.a.b.banner.BannerAdCallback
                        public final void onAdClicked() {
                            if (bannerAdWrapper != null) {
                                bannerAdWrapper.interactionListener.onAdClicked();
                            }
                        }
                    });
        } catch (Throwable e) {
            if (bannerAdListener != null) {
                bannerAdListener.onError("AD Exception");
            }
        }
    }

    /**
     * Width defaults to the screen width in dp and height to 0. On a 1080-pixel-wide display at
     * density 3, this becomes loadNativeExpressAd(adId, listener, 360, 0).
     */
    @Override
    public final void loadNativeExpressAd(String adId, @NonNull NativeExpressAdListener nativeExpressAdListener) {
        loadNativeExpressAd(adId, nativeExpressAdListener, DisplayUtil.px2dip(this.context, this.context.getResources().getDisplayMetrics().widthPixels), 0);
    }

    @Override
    public final void loadNativeExpressAd(final String adId, @NonNull final NativeExpressAdListener nativeExpressAdListener, int width, int height) {
        try {
            final NativeExpressAdWrapper nativeExpressAdWrapper = new NativeExpressAdWrapper();
            // width and height go to FeedAdView unchanged. No load call follows here.
            final com.zenretra.nativead.loader.FeedAdView feedAdView = new com.zenretra.nativead.loader.FeedAdView(context, adId, width, height);

            // The listener is attached after the view is constructed. Load and failure go to the
            // caller's listener, while exposure, click and close go to adListener on the wrapper.
            feedAdView.setADListener(new com.zenretra.nativead.loader.AdListener() {
                @Override // com.zenretra.nativead.loader.AdListener
                public final void onAdLoaded() {
                    if (nativeExpressAdListener != null) {
                        nativeExpressAdListener.onAdLoad(nativeExpressAdWrapper);
                    }
                }

                @Override // com.zenretra.nativead.loader.AdListener
                public final void onAdFailed(String message) {
                    if (nativeExpressAdListener != null) {
                        nativeExpressAdListener.onError(message);
                    }
                }

                @Override // com.zenretra.nativead.loader.AdListener
                public final void onAdClosed() {
                    // The caller hears onAdDismissed before destroyAd releases the FeedAdView, so
                    // its handler runs before the release.
                    if (nativeExpressAdWrapper != null) {
                        nativeExpressAdWrapper.adListener.onAdDismissed();
                        nativeExpressAdWrapper.destroyAd();
                    }
                }

                @Override // com.zenretra.nativead.loader.AdListener
                public final void onAdExposed() {
                    if (nativeExpressAdWrapper != null) {
                        nativeExpressAdWrapper.adListener.onAdShow();
                    }
                }

                @Override // com.zenretra.nativead.loader.AdListener
                public final void onAdClicked() {
                    if (nativeExpressAdWrapper != null) {
                        nativeExpressAdWrapper.adListener.onAdClicked();
                    }
                }
            });

            // expressAd is assigned last. setAdAdInteractionListener ignores calls while expressAd
            // is null, so a listener offered before this line is not kept.
            nativeExpressAdWrapper.expressAd = feedAdView;
        } catch (Throwable e) {
            if (nativeExpressAdListener != null) {
                nativeExpressAdListener.onError("AD Exception");
            }
        }
    }

    @Override
    public final void loadFullVideoAd(String adId, @NonNull final FullVideoAdListener fullVideoAdListener) {
        // Unlike the other paths there is no try/catch here. A Throwable from constructing the
        // loader or from loadAd propagates to the caller instead of reaching onError.
        final FullVideoAdWrapper fullVideoAdWrapper = new FullVideoAdWrapper();
        // The callbacks rename events for the caller. onShow becomes onVideoPlayStart, onComplete
        // becomes onVideoPlayEnd, onClose becomes onPageDismiss and onSkip becomes onSkippedVideo.
        com.zenretra.reward.loader.RewardVideoLoader fullVideoLoader = new com.zenretra.reward.loader.RewardVideoLoader(this.context, adId,
                new com.zenretra.reward.loader.FullVideoAdCallback() {
                    @Override // com.zenretra.reward.loader.FullVideoAdCallback
                    public final void onReady() {
                        if (fullVideoAdListener != null) {
                            fullVideoAdListener.onFullVideoAdLoad(fullVideoAdWrapper);
                        }
                    }

                    @Override // com.zenretra.reward.loader.FullVideoAdCallback
                    public final void onError(String message) {
                        if (fullVideoAdListener != null) {
                            fullVideoAdListener.onError(message);
                        }
                    }

                    @Override // com.zenretra.reward.loader.FullVideoAdCallback
                    public final void onClose() {
                        if (fullVideoAdWrapper != null) {
                            fullVideoAdWrapper.adListener.onPageDismiss();
                        }
                    }

                    @Override // com.zenretra.reward.loader.FullVideoAdCallback
                    public final void onClick() {
                        if (fullVideoAdWrapper != null) {
                            fullVideoAdWrapper.adListener.onAdClicked();
                        }
                    }

                    @Override // com.zenretra.reward.loader.FullVideoAdCallback
                    public final void onSkip() {
                        if (fullVideoAdWrapper != null) {
                            fullVideoAdWrapper.adListener.onSkippedVideo();
                        }
                    }

                    @Override // com.zenretra.reward.loader.FullVideoAdCallback
                    public final void onShow() {
                        if (fullVideoAdWrapper != null) {
                            fullVideoAdWrapper.adListener.onVideoPlayStart();
                        }
                    }

                    @Override // com.zenretra.reward.loader.FullVideoAdCallback
                    public final void onComplete() {
                        if (fullVideoAdWrapper != null) {
                            fullVideoAdWrapper.adListener.onVideoPlayEnd();
                        }
                    }

                    @Override // com.zenretra.reward.loader.FullVideoAdCallback
                    public final void onPlayError(String message) {
                        if (fullVideoAdWrapper != null) {
                            fullVideoAdWrapper.adListener.onVideoPlayError(message);
                        }
                    }
                });
        fullVideoLoader.loadAd();
        // The wrapper receives the loader only after loadAd has returned.
        fullVideoAdWrapper.loader = fullVideoLoader;
    }
}
