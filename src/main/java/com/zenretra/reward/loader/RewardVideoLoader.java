package com.zenretra.reward.loader;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.mobads.AdView;
import com.baidu.mobads.rewardvideo.FullScreenVideoAd;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.SdkConfig;
import com.zenretra.ads.cache.AdCacheManager;
import com.zenretra.ads.model.AdCacheEntry;
import com.zenretra.ads.model.AdInfo;
import com.zenretra.base.net.EventReporter;
import com.zenretra.base.net.NetResponse;
import com.zenretra.base.util.DisplayUtil;
import com.zenretra.hads.common.data.HadsEventPayload;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads one full-screen video ad through the Kuaishou, GDT or Baidu SDK, picked by the platform of
 * the cached ad for a zone. It can race a fallback ad, and results go to the FullVideoAdCallback.
 */
public final class RewardVideoLoader {
    private HashMap<String, AdCacheEntry> adInfoMap;
    private Context context;
    AdInfo primaryAd;
    AdInfo fallbackAd;
    // load result per slot: 0 pending, 1 loaded, 2 failed
    int fallbackLoaded;
    int primaryLoaded;
    /**
     * Set by whichever SDK reports a loaded ad. There is one flag for every slot, and it is
     * cleared before each new request.
     */
    boolean adReady;
    boolean finished;
    FullVideoAdCallback listener;
    protected volatile static int state = 0;// ad state: 0 failed, 1 loading, 2 ready

    private FullScreenVideoAd baiduVideoAd;
    // Baidu instance of the fallback slot
    private FullScreenVideoAd baiduFallbackVideoAd;
    /**
     * gdtSubInterstitial serves the SUBAD (primary) slot. gdtInterstitial serves the fallback slot
     * and a single NOFILL ad.
     */
    UnifiedInterstitialAD gdtInterstitial, gdtSubInterstitial;
    KsFullScreenVideoAd ksVideoAd;
    // KS instance of the fallback slot
    KsFullScreenVideoAd ksFallbackVideoAd;
    // decides once which of the primary and fallback ads is reported as ready
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 305 is sent after every slot result. Because the handler runs on the
                // main looper, SDK callbacks from any thread are decided here one at a time, and
                // finished lets only the first decisive outcome reach the listener.
                case 305:
                    if (!finished) {
                        // The primary wins as soon as it loads, even if the fallback loaded first.
                        if (primaryLoaded == 1) {
                            finished = true;
                            state = 2;
                            if (primaryAd != null) {
                                reportTrackers(primaryAd.readyTrackers);
                            }
                            if (listener != null) {
                                listener.onReady();
                            }
                        } else if (primaryLoaded == 2 && fallbackLoaded == 1) {
                            finished = true;
                            state = 2;

                            if (fallbackAd != null) {
                                reportTrackers(fallbackAd.readyTrackers);
                            }
                            if (listener != null) {
                                listener.onReady();
                            }
                        } else if (primaryLoaded == 2 && fallbackLoaded == 2) {
                            finished = true;
                            state = 0;
                            if (listener != null) {
                                listener.onError("Request error 1115");
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Reads the cached ad configuration at once. Nothing is requested until loadAd().
     */
    public RewardVideoLoader(Context context, String zoneId, FullVideoAdCallback listener) {
        this.listener = listener;
        restoreCache(context, zoneId);
    }

    /**
     * Looks up the entry stored under zoneId + "_fullVideo", e.g. zone "z1" gives "z1_fullVideo".
     * A missing entry throws on .adInfo and is swallowed, leaving primaryAd null so loadAd()
     * reports 1109. Returns true only when both the lookup and the fallback selection completed.
     */
    private boolean restoreCache(Context context, String zoneId) {
        boolean isLock = false;
        this.context = context;
        finished = false;
        adInfoMap = AdCacheManager.getAdCache(context);
        if (adInfoMap != null && adInfoMap.size() > 0) {
            try {
                primaryAd = adInfoMap.get(zoneId + "_fullVideo").adInfo;
                if (primaryAd.shouldUseFallback()) {
                    pickFallback();
                }
                isLock = true;
            } catch (Exception ignored) {
            }
        }
        return isLock;
    }

    /**
     * Starts loading the primary ad, and state becomes 1 only for a known platform. An unknown
     * platform reports 1107 and leaves state unchanged. Any throwable from the load methods,
     * including from pickFallback, reports 1108.
     */
    public final void loadAd() {
        finished = false;
        primaryLoaded = 0;
        fallbackLoaded = 0;
        if (primaryAd != null) {
            try {
                if (primaryAd.platform.equals("qa_ks")) { // kuaishou
                    state = 1;
                    loadKsAd(primaryAd);
                } else if (primaryAd.platform.equals("qa_gdt")) { // gdt
                    state = 1;
                    loadGdtAd(primaryAd);
                } else if (primaryAd.platform.equals("qa_bd")) { // baidu
                    state = 1;
                    loadBaiduAd(primaryAd);
                } else {
                    if (listener != null) {
                        listener.onError("Request error 1107");
                    }
                }
            } catch (Throwable e) {
                if (listener != null) {
                    listener.onError("Request error 1108");
                }
            }
        } else {
            if (listener != null) {
                listener.onError("Request error 1109");
            }
        }
    }

    /**
     * Called only after pickFallback() returned a non-null ad. A platform other than the three
     * listed starts no request.
     */
    private void loadFallback() {
        if (fallbackAd.platform.equals("qa_gdt")) { // guangdiantong
            loadGdtAd(fallbackAd);
        } else if (fallbackAd.platform.equals("qa_ks")) { // kuaishou
            loadKsAd(fallbackAd);
        } else if (fallbackAd.platform.equals("qa_bd")) { //bd
            loadBaiduAd(fallbackAd);
        }
    }

    /**
     * SUBAD marks the primary slot, and every other non-NOFILL type is the fallback slot. The
     * value 2 means failed.
     */
    final void onLoadFailed(final AdInfo info) {
        if (info.type == AdInfo.AdType.SUBAD.value) {
            primaryLoaded = 2;
        } else {
            fallbackLoaded = 2;
        }
        handler.sendEmptyMessage(305);
    }

    /**
     * Baidu path. When the ad asks for a fallback, that request is started first so both load in
     * parallel.
     */
    private void loadBaiduAd(final AdInfo info) {
        if (info == primaryAd && info.shouldUseFallback()) {
            AdInfo bdbInfo = pickFallback();
            if (bdbInfo != null) {
                loadFallback();
            }
        }

        try {
            AdView.setAppSid(context, info.appId);
            FullScreenVideoAd.FullScreenVideoAdListener vListener = new FullScreenVideoAd.FullScreenVideoAdListener() {
                @Override
                public final void onAdShow() {
                    reportTrackers(info.showTrackers);
                    if (listener != null) {
                        listener.onShow();
                    }
                }

                @Override
                public final void onAdClick() {
                    reportTrackers(info.clickTrackers);
                    if (listener != null) {
                        listener.onClick();
                    }
                }


                @Override
                public final void onAdClose(float playScale) {
                    if (listener != null) {
                        listener.onClose();
                    }
                }

                @Override
                public final void onAdFailed(String reason) {
                    // A NOFILL ad has no partner slot, so it skips the 305 arbitration and reports
                    // straight to the listener.
                    if (info.type == AdInfo.AdType.NOFILL.value) {
                        state = 0;
                        if (listener != null) {
                            listener.onError(reason);
                        }
                    } else {
                        onLoadFailed(info);
                    }
                }

                @Override
                public final void onVideoDownloadSuccess() {
                    reportTrackers(info.loadTrackers);
                    adReady = true;
                    // NOFILL reports ready directly. Other types record their slot result and let
                    // the handler decide.
                    if (info.type == AdInfo.AdType.NOFILL.value) {
                        state = 2;
                        if (listener != null) {
                            listener.onReady();
                        }
                    } else {
                        if (info.type == AdInfo.AdType.SUBAD.value) {
                            primaryLoaded = 1;
                        } else {
                            fallbackLoaded = 1;
                        }
                        handler.sendEmptyMessage(305);
                    }
                }

                @Override
                public final void onVideoDownloadFailed() {
                    if (info.type == AdInfo.AdType.NOFILL.value) {
                        state = 0;
                        if (listener != null) {
                            listener.onError("onVideoDownloadFailed");
                        }
                    } else {
                        onLoadFailed(info);
                    }
                }


                @Override
                public void playCompletion() {
                    reportTrackers(info.completeTrackers);
                    if (listener != null) {
                        listener.onComplete();
                    }
                }

                @Override
                public void onAdSkip(float playScale) {
                    if (listener != null) {
                        listener.onSkip();
                    }
                }
            };
            FullScreenVideoAd bdAd = new FullScreenVideoAd(context, info.placementId, vListener, true);
            if (info == primaryAd) {
                baiduVideoAd = bdAd;
            } else {
                baiduFallbackVideoAd = bdAd;
            }
            adReady = false;
            bdAd.load();
            // Request trackers fire only after load() returned without throwing.
            reportTrackers(info.requestTrackers);
        } catch (Throwable t) {
            if (info.type != AdInfo.AdType.NOFILL.value) {
                onLoadFailed(info);
            } else if (listener != null) {
                listener.onError("bd reward load error");
            }
        }
    }

    /**
     * GDT path. The fallback request, if any, starts before this one.
     */
    private void loadGdtAd(final AdInfo info) {
        if (info == primaryAd && info.shouldUseFallback()) {
            AdInfo bdbInfo = pickFallback();
            if (bdbInfo != null) {
                loadFallback();
            }
        }
        try {
            // 初始化UnifiedInterstitialMediaListener，视频播放回调
            UnifiedInterstitialMediaListener mediaListener = new UnifiedInterstitialMediaListener() {
                @Override
                public void onVideoInit() {
                }

                @Override
                public void onVideoLoading() {
                }

                @Override
                public void onVideoReady(long videoDuration) {
                }

                @Override
                public void onVideoStart() {
                    if (listener != null) {
                        listener.onShow();
                    }
                }

                @Override
                public void onVideoPause() {
                }

                @Override
                public void onVideoComplete() {
                    if (listener != null) {
                        listener.onComplete();
                    }
                }

                @Override
                public void onVideoError(AdError adError) {
                    if (listener != null) {
                        listener.onPlayError(adError.getErrorCode() + "&&" + adError.getErrorMsg());
                    }
                }

                @Override
                public void onVideoPageOpen() {
                }

                @Override
                public void onVideoPageClose() {
                    if (listener != null) {
                        listener.onSkip();
                    }
                }
            };
            // 初始化UnifiedInterstitialADListener，广告交互回调
            UnifiedInterstitialADListener uiListener = new UnifiedInterstitialADListener() {
                // 当广告加载成功的时候调用
                @Override
                public final void onADReceive() {
                    try {
                        reportTrackers(info.loadTrackers);
                        adReady = true;
                        // The media listener is attached to the instance of this slot, so playback
                        // callbacks reach the listener.
                        if (info.type == AdInfo.AdType.NOFILL.value) {
                            gdtInterstitial.setMediaListener(mediaListener);
                            state = 2;
                            if (listener != null) {
                                listener.onReady();
                            }
                        } else {
                            if (info.type == AdInfo.AdType.SUBAD.value) {
                                gdtSubInterstitial.setMediaListener(mediaListener);
                            } else {
                                gdtInterstitial.setMediaListener(mediaListener);
                            }
                            if (info.type == AdInfo.AdType.SUBAD.value) {
                                primaryLoaded = 1;
                            } else {
                                fallbackLoaded = 1;
                            }
                            handler.sendEmptyMessage(305);
                        }
                    } catch (Throwable t) {
                        if (listener != null) {
                            listener.onError("Request error 4013");
                        }
                    }
                }

                @Override
                public final void onVideoCached() {
                }

                // 当广告加载失败的时候调用
                @Override
                public final void onNoAD(AdError adError) {
                    try {
                        if (info.type == AdInfo.AdType.NOFILL.value) {
                            state = 0;
                            if (listener != null) {
                                listener.onError(adError.getErrorCode() + "&&" + adError.getErrorMsg());
                            }
                        } else {
                            onLoadFailed(info);
                        }
                    } catch (Throwable t) {
                        if (listener != null) {
                            listener.onError("onError 4014");
                        }
                    }

                }

                @Override
                public final void onADOpened() {
                }

                @Override
                public final void onADExposure() {
                    reportTrackers(info.showTrackers);
                }

                @Override
                public final void onADClicked() {
                    reportTrackers(info.clickTrackers);
                    if (listener != null) {
                        listener.onClick();
                    }
                }

                @Override
                public final void onADLeftApplication() {
                }

                @Override
                public final void onADClosed() {
                    if (listener != null) {
                        listener.onClose();
                    }
                }
            };

            // Each slot keeps its own interstitial. An older instance is closed and destroyed
            // before being replaced, so there is at most one per slot.
            if (info.type == AdInfo.AdType.SUBAD.value) {
                if (gdtSubInterstitial != null) {
                    gdtSubInterstitial.close();
                    gdtSubInterstitial.destroy();
                    gdtSubInterstitial = null;
                }

                // From integration version 1080 the app id goes to GDTADManager and the
                // constructor takes only the placement. Older SDKs take the app id in the
                // constructor.
                if (DisplayUtil.parseVersion(SDKStatus.getIntegrationSDKVersion()) >= 1080) {
                    GDTADManager.getInstance().initWith(context, info.appId);
                    // context must be an Activity. Otherwise the cast throws and the slot counts as
                    // failed.
                    gdtSubInterstitial = new UnifiedInterstitialAD((Activity) context, info.placementId, uiListener);
                } else {
                    gdtSubInterstitial = new UnifiedInterstitialAD((Activity) context, info.appId, info.placementId, uiListener);
                }
                applyVideoOption(gdtSubInterstitial);
                // Cleared before the request so a show attempted before onADReceive is refused.
                adReady = false;
                gdtSubInterstitial.loadFullScreenAD();
            } else {
                if (gdtInterstitial != null) {
                    gdtInterstitial.close();
                    gdtInterstitial.destroy();
                    gdtInterstitial = null;
                }
                if (DisplayUtil.parseVersion(SDKStatus.getIntegrationSDKVersion()) >= 1080) {
                    GDTADManager.getInstance().initWith(context, info.appId);
                    gdtInterstitial = new UnifiedInterstitialAD((Activity) context, info.placementId, uiListener);
                } else {
                    gdtInterstitial = new UnifiedInterstitialAD((Activity) context, info.appId, info.placementId, uiListener);
                }
                applyVideoOption(gdtInterstitial);
                adReady = false;
                gdtInterstitial.loadFullScreenAD();
            }
            reportTrackers(info.requestTrackers);
        } catch (Throwable t) {
            if (info.type != AdInfo.AdType.NOFILL.value) {
                onLoadFailed(info);
            } else if (listener != null) {
                listener.onError("gdt reward load error");
            }
        }
    }

    /**
     * Videos start muted. A null ad is ignored.
     */
    private static void applyVideoOption(UnifiedInterstitialAD ad) {
        VideoOption option = new VideoOption.Builder()
                .setAutoPlayMuted(true)
                .build();
        if (ad != null) {
            ad.setVideoOption(option);
        }
    }

    /**
     * Kuaishou path. The SDK is initialised with this ad's app id on every load. An init failure
     * or throw counts as a failed load for this slot, or as a direct error for NOFILL.
     */
    private void loadKsAd(final AdInfo info) {
        if (info == primaryAd && info.shouldUseFallback()) {
            AdInfo bdbInfo = pickFallback();
            if (bdbInfo != null) {
                loadFallback();
            }
        }
        boolean ksInit;
        try {
            ksInit = KsAdSDK.init(context,
                    new SdkConfig.Builder()
                            .appId(info.appId)
                            .showNotification(true)
                            .build());
        } catch (Throwable t) {
            ksInit = false;
        }

        if (ksInit) {
            try {
                // Drops any earlier ad so showAd() cannot show a stale one while this request
                // runs.
                if (info == primaryAd) ksVideoAd = null;
                else ksFallbackVideoAd = null;
                // placementId must be a decimal long. A parse error marks the slot failed, or is
                // reported as "reward video error" for a NOFILL ad.
                KsScene scene = new KsScene.Builder(Long.parseLong(info.placementId))
                        .build();
                KsAdSDK.getLoadManager().loadFullScreenVideoAd(
                        scene, new KsLoadCallback(this, info));
                reportTrackers(info.requestTrackers);
            } catch (Throwable t) {
                if (info.type != AdInfo.AdType.NOFILL.value) {
                    onLoadFailed(info);
                } else if (listener != null) {
                    listener.onError("reward video error");
                }
            }
        } else {
            if (info.type == AdInfo.AdType.NOFILL.value) {
                state = 0;
                if (listener != null) {
                    listener.onError("ks sdk init error");
                }
            } else {
                onLoadFailed(info);
            }
        }
    }

    /**
     * Shows the chosen ad: a NOFILL primary, otherwise the primary if loaded, otherwise the
     * fallback if loaded. If none loaded, it returns without any callback.
     */
    public final void showAd(Activity activity) {
        if (primaryAd == null) {
            if (listener != null) {
                listener.onError("Request error 1122");
            }
            return;
        }

        AdInfo loadedAd = null;
        try {
            if (primaryAd.type == AdInfo.AdType.NOFILL.value) {
                loadedAd = primaryAd;
            } else if (primaryLoaded == 1) {
                loadedAd = primaryAd;
            } else if (fallbackLoaded == 1) {
                loadedAd = fallbackAd;
            } else {
                return;
            }
        } catch (Throwable t) {
            if (listener != null) {
                listener.onError("Request error 1123");
            }
        }

        if (loadedAd != null) {
            try {
                if (loadedAd.platform.equals("qa_ks")) { // kuaishou
                    KsFullScreenVideoAd ksAd = loadedAd == primaryAd ? ksVideoAd : ksFallbackVideoAd;
                    if (ksAd != null && ksAd.isAdEnable()) {
                        ksAd.setFullScreenVideoAdInteractionListener(new KsInteractionCallback(this, loadedAd));
                        ksAd.showFullScreenVideoAd(activity, null);
                    } else {
                        if (listener != null) {
                            listener.onError("video is not ready");
                        }
                    }
                } else if (loadedAd.platform.equals("qa_gdt")) { // gdt
                    // The GDT instance is chosen from the slot flags. A loaded primary uses
                    // gdtSubInterstitial, while a loaded fallback or a NOFILL ad uses
                    // gdtInterstitial.
                    if (primaryLoaded == 1) {
                        if (adReady && gdtSubInterstitial != null) {
                            // An instance that is no longer valid is reported to the listener, and
                            // no new load is started here.
                            if (gdtSubInterstitial.isValid()) {
                                gdtSubInterstitial.showFullScreenAD(activity);
                            } else {
                                if (listener != null) {
                                    listener.onError("广告已经展示或未成功拉取，请拉取广告后再进行展示!");
                                }
                            }
                        } else {
                            if (listener != null) {
                                listener.onError("成功加载广告后再进行广告展示！");
                            }
                        }
                    } else if ((primaryLoaded == 2 && fallbackLoaded == 1) || loadedAd.type == AdInfo.AdType.NOFILL.value) {
                        if (adReady && gdtInterstitial != null) {
                            if (gdtInterstitial.isValid()) {
                                gdtInterstitial.showFullScreenAD(activity);
                            } else {
                                if (listener != null) {
                                    listener.onError("广告已经展示或未成功拉取，请拉取广告后再进行展示!");
                                }
                            }
                        } else {
                            if (listener != null) {
                                listener.onError("成功加载广告后再进行广告展示！");
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.onError("Request error 1116");
                        }
                    }
                } else if (loadedAd.platform.equals("qa_bd")) { //baidu
                    // Baidu shows only once its own isReady() agrees, regardless of the slot
                    // flags.
                    FullScreenVideoAd bdAd = loadedAd == primaryAd ? baiduVideoAd : baiduFallbackVideoAd;
                    if (bdAd != null && bdAd.isReady()) {
                        bdAd.show();
                    } else {
                        if (listener != null) {
                            listener.onError("成功加载广告后再进行广告展示！");
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onError("Request error 1110");
                    }
                }
            } catch (Throwable e) {
                if (listener != null) {
                    listener.onError("Request error 1111");
                }
            }
        } else {
            if (listener != null) {
                listener.onError("Request error 1112");
            }
        }
    }

    /**
     * Reads the static state, so it reflects the latest load by any RewardVideoLoader instance.
     */
    public static boolean isReady() {
        return state == 2;
    }

    /**
     * Sends each tracker URL and ignores the outcome. A null list or a failure while sending stops
     * the loop silently, and nothing is thrown to the caller.
     */
    final void reportTrackers(ArrayList<String> nurls) {
        try {
            for (String url : nurls) {
                EventReporter.report(url, 261, new HadsEventPayload(), new NetResponse.EventReportCallback() {
                    @Override
                    public final void onSuccess(Object result) {
                    }

                    @Override
                    public final void onFailure(Object error) {
                    }
                });
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Takes the first non-null entry of primaryAd.fallbacks. If there is none, fallbackAd keeps
     * its earlier value, which may be null. A null fallbacks list throws.
     */
    private AdInfo pickFallback() {
        for (final AdInfo info : primaryAd.fallbacks) {
            if (info != null) {
                fallbackAd = info;
                break;
            }
        }
        return fallbackAd;
    }
}
