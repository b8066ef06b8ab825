package com.zenretra.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.baidu.mobads.AdView;
import com.baidu.mobads.rewardvideo.RewardVideoAd;
import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.SdkConfig;
import com.zenretra.ads.cache.AdCacheManager;
import com.zenretra.ads.model.AdCacheEntry;
import com.zenretra.ads.model.AdInfo;
import com.zenretra.base.net.EventReporter;
import com.zenretra.base.net.NetResponse.EventReportCallback;
import com.zenretra.base.util.DisplayUtil;
import com.zenretra.hads.ad.hrewardvideo.HadsController;
import com.zenretra.hads.ad.hrewardvideo.HadsRewardListener;
import com.zenretra.hads.ad.hrewardvideo.HadsRewardVideoAdActivity;
import com.zenretra.hads.common.data.AdKeys;
import com.zenretra.hads.common.data.HadsEventPayload;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.util.AdError;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads a reward video from a cached slot config and runs a primary ad alongside at most one
 * backup. It reports one loaded or failed result to the callback, and fires the AdInfo tracking
 * URLs on request, load, fill, expose, click and complete.
 */
public final class RewardVideoLoader {

    private Context context;
    /**
     * Keyed by slotId plus "_rewardVideo" and read once per construction.
     */
    private HashMap<String, AdCacheEntry> adCache;
    /**
     * 广告加载状态 0 未开始   1 加载中   2 加载结束
     */
    protected static volatile int loadState;
    /**
     * 主广告实例
     */
    AdInfo primaryAd;
    /**
     * 备广告实例
     */
    AdInfo backupAd;
    /**
     * 标识主广告加载状态 0 未加载  1 加载成功 2 加载失败
     */
    int primaryStage;
    /**
     * 标识备广告加载状态  0 未加载  1 加载成功 2 加载失败
     */
    int backupStage;
    /**
     * Receives every outcome, but it may be null, so every use is null-checked.
     */
    AdLoaderCallback callback;
    /**
     * 是否已经返回结果
     */
    boolean resultSent;

    /**
     * Set false just before each gdt or bd load and true when that SDK reports its video ready.
     * The gdt show path refuses until it is true. The primary and backup loads share this field.
     */
    boolean adLoaded;

    /**
     * Makes the hads exposure (exposeUrls plus onAdExposed) fire at most once per load.
     */
    boolean exposed = false;

    private HadsController hadsController;
    private HadsController hadsBackupController;
    /*需要添加SDK依赖才能使用相关变量*/
    private RewardVideoAD gdtAd;
    private RewardVideoAD gdtSubAd;
    private RewardVideoAd baiduAd;
    private com.baidu.mobads.sdk.api.RewardVideoAd baiduSubAd;
    private RewardVideoAd baiduBackupAd;
    private com.baidu.mobads.sdk.api.RewardVideoAd baiduBackupSubAd;
    /**
     * Cleared before each ks load and set by KsRewardLoadListener to the first returned ad; the
     * backup slot's ad is kept in ksBackupAd.
     */
    KsRewardVideoAd ksAd;
    KsRewardVideoAd ksBackupAd;

    /**
     * Only reads the cache; nothing is requested until loadAd(). If the slot has no cached entry,
     * primaryAd stays null and loadAd reports 4009.
     */
    public RewardVideoLoader(Context context, String slotId, AdLoaderCallback adCallback) {
        this.callback = adCallback;
        loadCachedAd(context, slotId);
    }

    /**
     * Returns false when the cache is null or empty, or when the slot lookup throws. In those
     * cases primaryAd keeps its previous value.
     */
    private boolean loadCachedAd(Context context, String slotId) {
        this.context = context;
        resultSent = false;
        adCache = AdCacheManager.getAdCache(context);
        boolean flag = false;
        if (adCache != null && adCache.size() > 0) {
            try {
                flag = true;

                // A missing key gives a null entry, and the dereference below throws into the
                // catch.
                AdCacheEntry cacheEntry = adCache.get(slotId + "_rewardVideo");
                primaryAd = cacheEntry.adInfo;
                // Resolves the backup now so showRewardVideo can fall back to it.
                if (primaryAd.hasBackup()) {
                    findBackupAd();
                }
            } catch (Exception e) {
                flag = false;
            }
        } else {
            flag = false;
        }
        return flag;
    }

    /**
     * Dispatches on primaryAd.platform and sets loadState to 1 only for a known platform. An
     * unknown platform, a throwing loader and a missing primaryAd each fail with their own code.
     */
    public final void loadAd() {
        if (primaryAd != null) {
            try {
                if (primaryAd.platform.equals("qa_hads")) {
                    loadState = 1;
                    loadHads(primaryAd);
                } else if (primaryAd.platform.equals("qa_ks")) {//快手SDK
                    loadState = 1;
                    loadKs(primaryAd);
                } else if (primaryAd.platform.equals("qa_gdt")) {//广点通SDK
                    loadState = 1;
                    loadGdt(primaryAd);
                } else if (primaryAd.platform.equals("qa_bd")) {//百度SDK
                    loadState = 1;
                    loadBaidu(primaryAd);
                } else if (callback != null) {
                    callback.onAdFailed("Request error 4007");
                }
            } catch (Throwable throwable) {
                if (callback != null) {
                    callback.onAdFailed("Request error 4008");
                }
            }
        } else if (callback != null) {
            callback.onAdFailed("Request error 4009");
        }
    }

    /**
     * Starts the backup on its own platform. An unknown platform is skipped and backupStage stays
     * 0.
     */
    private void loadBackupAd() {
        if (backupAd.platform.equals("qa_hads")) {
            loadHads(backupAd);
        } else if (backupAd.platform.equals("qa_gdt")) {//广点通SDK
            loadGdt(backupAd);
        } else if (backupAd.platform.equals("qa_ks")) {//快手SDK
            loadKs(backupAd);
        } else if (backupAd.platform.equals("qa_bd")) {//百度SDK
            loadBaidu(backupAd);
        }
    }

    /**
     * Records a failed non-NOFILL load: SUBAD ads mark primaryStage, all others backupStage. It
     * then asks the handler to judge the combined result.
     */
    final void markFailed(AdInfo adInfo) {
        if (adInfo.adType == AdInfo.AdType.SUBAD.value) {
            primaryStage = 2;
        } else {
            backupStage = 2;
        }
        handler.sendEmptyMessage(305);
    }

    /**
     * Runs on the main looper, so stage updates posted from SDK threads are judged one at a time.
     * resultSent makes the callback fire once. Primary success wins at once. Backup success counts
     * only after the primary failed. Both failing resets loadState to 0 and reports 4015. Any
     * other mix, such as primary still loading, waits for the next message.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 305:
                    if (!resultSent) {
                        if (primaryStage == 1) {
                            resultSent = true;
                            loadState = 2;
                            if (primaryAd != null) {
                                // Fill URLs fire only for the winning ad, and only once because
                                // resultSent is already set.
                                reportUrls(primaryAd.fillUrls);
                            }
                            if (callback != null) {
                                callback.onAdLoaded();
                            }
                        } else if (primaryStage == 2 && backupStage == 1) {
                            resultSent = true;
                            loadState = 2;
                            if (backupAd != null) {
                                reportUrls(backupAd.fillUrls);
                            }
                            if (callback != null) {
                                callback.onAdLoaded();
                            }
                        } else if (primaryStage == 2 && backupStage == 2) {
                            resultSent = true;
                            loadState = 0;
                            if (callback != null) {
                                callback.onAdFailed("Request error 4015");
                            }
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Takes the first non-null entry of backupAds. If all entries are null, backupAd keeps its
     * previous value.
     */
    private AdInfo findBackupAd() {
        for (AdInfo adInfo : primaryAd.backupAds) {
            if (adInfo != null) {
                backupAd = adInfo;
                break;
            }
        }
        return backupAd;
    }

    /**
     * A NOFILL hads ad skips the stage handler and reports straight to the callback. Other ads
     * post their stage to the handler.
     */
    private void loadHads(final AdInfo adInfo) {
        exposed = false;
        // Same in every loader: the backup starts before the primary's own request, so both run at
        // once.
        if (adInfo == primaryAd && adInfo.hasBackup() && findBackupAd() != null) {
            loadBackupAd();
        }
        final HadsController controller = new HadsController(context, adInfo, new HadsRewardListener() {
            @Override
            public void onVideoCached() {
                reportUrls(adInfo.loadUrls);
                if (adInfo.adType == AdInfo.AdType.NOFILL.value) {
                    loadState = 2;
                    if (callback != null) {
                        callback.onAdLoaded();
                    }
                } else {
                    if (adInfo.adType == AdInfo.AdType.SUBAD.value) {
                        primaryStage = 1;
                    } else {
                        backupStage = 1;
                    }
                    handler.sendEmptyMessage(305);
                }

            }

            @Override
            public void onError(String error) {
                if (adInfo.adType == AdInfo.AdType.NOFILL.value) {
                    loadState = 0;
                    if (callback != null) {
                        callback.onAdFailed(error);
                    }
                } else {
                    markFailed(adInfo);
                }
            }

            @Override
            public void onPlayStateChanged(int code) {
                // Only play-state code 0 counts as exposure, and only the first time per load.
                if (code == 0 && !exposed) {
                    exposed = true;
                    reportUrls(adInfo.exposeUrls);
                    if (callback != null) {
                        callback.onAdExposed();
                    }
                }
            }

            @Override
            public void onVideoError(String error) {
                if (callback != null) {
                    callback.onVideoError(error);
                }
            }

            @Override
            public void onVideoComplete() {
                // For hads the reward is granted at completion, just before onVideoComplete.
                reportUrls(adInfo.completeUrls);
                if (callback != null) {
                    callback.onReward();
                    callback.onVideoComplete();
                }
            }

            @Override
            public void onAdClosed() {
                if (callback != null) {
                    callback.onAdClosed();
                }
            }

            @Override
            public void onAdClicked() {
                reportUrls(adInfo.clickUrls);
                if (callback != null) {
                    callback.onAdClicked();
                }
            }
        });
        if (adInfo == primaryAd) {
            hadsController = controller;
        } else {
            hadsBackupController = controller;
        }
        controller.load();
        reportUrls(adInfo.requestUrls);
    }

    /**
     * Uses the newer bd API when BDAdConfig is on the classpath and the legacy AdView API
     * otherwise. Readiness comes from onVideoDownloadSuccess in the matching listener.
     */
    private void loadBaidu(final AdInfo adInfo) {
        if (isBaiduSdkPresent()) {
            if (adInfo == primaryAd && adInfo.hasBackup() && findBackupAd() != null) {
                loadBackupAd();
            }
            try {
                BDAdConfig config = new BDAdConfig.Builder()
                        .setAppsid(adInfo.appId)
                        .build(context);
                config.init();
                // 给与系统后台允许读取设备ID
                MobadsPermissionSettings.setPermissionReadDeviceID(true);
                // 给与系统后台允许获取地理位置权限
                MobadsPermissionSettings.setPermissionLocation(true);
                // 给与系统后台允允许读取存储
                MobadsPermissionSettings.setPermissionStorage(true);
                // 允许系统后台读取应用列表
                MobadsPermissionSettings.setPermissionAppList(true);
                BdRewardListener rewardVideoAdListener = new BdRewardListener(this, adInfo);
                com.baidu.mobads.sdk.api.RewardVideoAd bdAd = new com.baidu.mobads.sdk.api.RewardVideoAd(context, adInfo.positionId, rewardVideoAdListener, true);
                if (adInfo == primaryAd) {
                    baiduSubAd = bdAd;
                } else {
                    baiduBackupSubAd = bdAd;
                }
                adLoaded = false;
                bdAd.load();
                reportUrls(adInfo.requestUrls);
            } catch (Throwable e) {
                if (adInfo.adType != AdInfo.AdType.NOFILL.value) {
                    markFailed(adInfo);
                } else if (callback != null) {
                    callback.onAdFailed("new bd reward load error");
                }
            }
        } else {
            if (adInfo == primaryAd && adInfo.hasBackup() && findBackupAd() != null) {
                loadBackupAd();
            }
            try {
                AdView.setAppSid(context, adInfo.appId);
                BdLegacyRewardListener adListener = new BdLegacyRewardListener(this, adInfo);
                RewardVideoAd bdAd = new RewardVideoAd(context, adInfo.positionId, adListener, true);
                if (adInfo == primaryAd) {
                    baiduAd = bdAd;
                } else {
                    baiduBackupAd = bdAd;
                }
                adLoaded = false;
                bdAd.load();
                reportUrls(adInfo.requestUrls);
            } catch (Throwable e) {
                if (adInfo.adType != AdInfo.AdType.NOFILL.value) {
                    markFailed(adInfo);
                } else if (callback != null) {
                    callback.onAdFailed("bd reward load error");
                }
            }
        }
    }

    /**
     * Any Throwable, such as NoClassDefFoundError, means the newer API is absent. Class.forName
     * never returns null, so success means present.
     */
    private static boolean isBaiduSdkPresent() {
        try {
            return Class.forName("com.baidu.mobads.sdk.api.BDAdConfig") != null;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * The gdt listener is a dynamic proxy dispatched on method name. Names not matched below do
     * nothing and return null.
     */
    private void loadGdt(final AdInfo adInfo) {
        if (adInfo == primaryAd && adInfo.hasBackup() && findBackupAd() != null) {
            loadBackupAd();
        }
        try {
            //利用java反射生成广点通的相关类
            Class<?> ADListenerClass = Class.forName("com.qq.e.ads.rewardvideo.RewardVideoADListener");
            final RewardVideoADListener listener = (RewardVideoADListener) Proxy.newProxyInstance(ADListenerClass.getClassLoader(),
                    new Class[]{ADListenerClass},
                    new InvocationHandler() {
                        @Override
                        public Object invoke(Object proxy, Method method, Object[] args1) {
                            if (method.getName().equals("onADLoad")) {
                                try {
                                    reportUrls(adInfo.loadUrls);
                                    adLoaded = true;
                                    if (adInfo.adType == AdInfo.AdType.NOFILL.value) {
                                        loadState = 2;
                                        if (callback != null) {
                                            callback.onAdLoaded();
                                        }
                                    } else {
                                        if (adInfo.adType == AdInfo.AdType.SUBAD.value) {
                                            primaryStage = 1;
                                        } else {
                                            backupStage = 1;
                                        }
                                        handler.sendEmptyMessage(305);
                                    }
                                } catch (Throwable e) {
                                    if (callback != null) {
                                        callback.onAdFailed("Request error 4013");
                                    }
                                }
                            } else if (method.getName().equals("onReward")) {
                                if (callback != null) {
                                    callback.onReward();
                                }
                            } else if (method.getName().equals("onADExpose")) {
                                reportUrls(adInfo.exposeUrls);
                                if (callback != null) {
                                    callback.onAdExposed();
                                }
                            } else if (method.getName().equals("onADClick")) {
                                reportUrls(adInfo.clickUrls);
                                if (callback != null) {
                                    callback.onAdClicked();
                                }
                            } else if (method.getName().equals("onVideoComplete")) {
                                reportUrls(adInfo.completeUrls);
                                if (callback != null) {
                                    callback.onVideoComplete();
                                }
                            } else if (method.getName().equals("onADClose")) {
                                if (callback != null) {
                                    callback.onAdClosed();
                                }
                            } else if (method.getName().equals("onError")) {
                                try {
                                    if (adInfo.adType == AdInfo.AdType.NOFILL.value) {
                                        // The first argument is cast to AdError. Any other shape
                                        // throws and reports 4014.
                                        AdError adError = (AdError) args1[0];
                                        loadState = 0;
                                        if (callback != null) {
                                            callback.onAdFailed(adError.getErrorCode() + "&&" + adError.getErrorMsg());
                                        }
                                    } else {
                                        markFailed(adInfo);
                                    }
                                } catch (Throwable e) {
                                    if (callback != null) {
                                        callback.onAdFailed("onError 4014");
                                    }
                                }
                            }
                            return null;
                        }
                    }
            );
            // SUBAD ads go into gdtSubAd and others into gdtAd, so primary and backup gdt loads
            // keep separate instances. showRewardVideo picks between them by the same split.
            if (adInfo.adType == AdInfo.AdType.SUBAD.value) {
                // Versions parsing to 1080 or above need the global initWith(appId) and take no
                // appId in the constructor. Older versions get the appId as an argument.
                if (DisplayUtil.parseVersion(SDKStatus.getIntegrationSDKVersion()) >= 1080) {
                    GDTADManager.getInstance().initWith(context, adInfo.appId);
                    gdtSubAd = new RewardVideoAD(context, adInfo.positionId, listener, false);
                } else {
                    gdtSubAd = new RewardVideoAD(context, adInfo.appId, adInfo.positionId, listener, false);
                }
                adLoaded = false;
                gdtSubAd.loadAD();
            } else {
                if (DisplayUtil.parseVersion(SDKStatus.getIntegrationSDKVersion()) >= 1080) {
                    GDTADManager.getInstance().initWith(context, adInfo.appId);
                    gdtAd = new RewardVideoAD(context, adInfo.positionId, listener, false);
                } else {
                    gdtAd = new RewardVideoAD(context, adInfo.appId, adInfo.positionId, listener, false);
                }
                adLoaded = false;
                gdtAd.loadAD();
            }
            reportUrls(adInfo.requestUrls);
        } catch (Throwable e) {
            if (adInfo.adType != AdInfo.AdType.NOFILL.value) {
                markFailed(adInfo);
            } else if (callback != null) {
                callback.onAdFailed("gdt reward load error");
            }
        }
    }

    /**
     * Init exceptions are swallowed, leaving ksInitialized false, so a failed ks init is handled
     * like a load failure.
     */
    private void loadKs(final AdInfo adInfo) {
        if (adInfo == primaryAd && adInfo.hasBackup() && findBackupAd() != null) {
            loadBackupAd();
        }
        boolean ksInitialized = false;
        try {
            SdkConfig ksConfig = new SdkConfig.Builder()
                    .appId(adInfo.appId)
                    .showNotification(true)
                    .build();
            ksInitialized = KsAdSDK.init(context, ksConfig);
        } catch (Throwable e) {
        }
        if (ksInitialized) {//快手SDK初始化成功
            try {
                // Cleared so a previous ad cannot be shown if this load fails.
                if (adInfo == primaryAd) ksAd = null;
                else ksBackupAd = null;
                // positionId must parse as a long; otherwise the catch marks the slot failed, or
                // reports "reward video error" for a NOFILL ad.
                KsScene scene = new KsScene.Builder(Long.parseLong(adInfo.positionId)).build();
                KsAdSDK.getLoadManager().loadRewardVideoAd(scene, new KsRewardLoadListener(this, adInfo));
                reportUrls(adInfo.requestUrls);
            } catch (Throwable e) {
                if (adInfo.adType != AdInfo.AdType.NOFILL.value) {
                    markFailed(adInfo);
                } else if (callback != null) {
                    callback.onAdFailed("reward video error");
                }
            }

        } else {//快手SDK初始化失败
            if (adInfo.adType == AdInfo.AdType.NOFILL.value) {
                loadState = 0;
                if (callback != null) {
                    callback.onAdFailed("ks sdk init error");
                }
            } else {
                markFailed(adInfo);
            }
        }
    }

    /**
     * Picks the ad to show: a NOFILL primary always, else the primary if it loaded, else the
     * backup if it loaded. If neither loaded, it returns without a callback.
     */
    public final void showRewardVideo(Activity activity) {
        if (primaryAd != null) {
            AdInfo adInfo = null;
            try {
                if (primaryAd.adType == AdInfo.AdType.NOFILL.value) {
                    adInfo = primaryAd;
                } else if (primaryStage == 1) {
                    adInfo = primaryAd;
                } else if (backupStage == 1) {
                    adInfo = backupAd;
                } else {
                    return;
                }
            } catch (Throwable e) {
                if (callback != null) {
                    callback.onAdFailed("Request error 4023");
                }
            }
            if (adInfo != null) {
                try {
                    if (adInfo.platform.equals("qa_hads")) {
                        // Only state 2 is shown. Setting state to 0 after starting the activity
                        // means each load can be shown once.
                        HadsController controller = adInfo == primaryAd ? hadsController : hadsBackupController;
                        if (controller != null && controller.loadState == 2) {
                            try {
                                if (controller.loadState != 1 && controller.loadState != 0 && controller.context != null && controller.adData != null) {
                                    String html = controller.adData.html;
                                    // 类型为 12 时将片段包装成完整的 HTML 页面
                                    String content = controller.adData.creativeType == 12
                                            ? "<!DOCTYPE html>\n<html id=\"html\">\n<head>\n<meta charset=\"UTF-8\">\n<meta name=\"viewport\" content=\"width=device-width, user-scalable=no, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0\" />\n<meta HTTP-EQUIV=\"pragma\" CONTENT=\"no-cache\">\n</head>\n<body>"
                                            + html + "</body>\n</html>" : html;
                                    ArrayList showUrls = new ArrayList<>();
                                    ArrayList clickUrls = new ArrayList<>();
                                    ArrayList closeUrls = new ArrayList<>();
                                    ArrayList completeUrls = new ArrayList<>();
                                    ArrayList videoClickUrls = new ArrayList<>();
                                    ArrayList videoStartUrls = new ArrayList<>();
                                    ArrayList videoMidUrls = new ArrayList<>();
                                    ArrayList videoPauseUrls = new ArrayList<>();
                                    ArrayList firstQuarterUrls = new ArrayList<>();
                                    ArrayList thirdQuarterUrls = new ArrayList<>();
                                    showUrls.addAll(controller.adData.showUrls);
                                    completeUrls.addAll(controller.adData.completeUrls);
                                    // End URLs are merged into the same list that is passed as
                                    // "video_complete".
                                    completeUrls.addAll(controller.adData.endUrls);
                                    videoClickUrls.addAll(controller.adData.videoClickUrls);
                                    clickUrls.addAll(controller.adData.clickUrls);
                                    closeUrls.addAll(controller.adData.closeUrls);
                                    boolean mute = Boolean.TRUE.equals(controller.adData.mute);
                                    videoStartUrls.addAll(controller.adData.videoStartUrls);
                                    videoMidUrls.addAll(controller.adData.videoMidUrls);
                                    firstQuarterUrls.addAll(controller.adData.firstQuarterUrls);
                                    thirdQuarterUrls.addAll(controller.adData.thirdQuarterUrls);
                                    Intent intent = new Intent(controller.context, HadsRewardVideoAdActivity.class);
                                    intent.putExtra(new String(AdKeys.AD_ID), controller.adData.adId);
                                    intent.putExtra(new String(AdKeys.SHOW_URLS), showUrls);
                                    intent.putExtra(new String(AdKeys.CLICK_URLS), clickUrls);
                                    intent.putExtra(new String(AdKeys.CLOSE_URLS), closeUrls);
                                    intent.putExtra("video_complete", completeUrls);
                                    intent.putExtra("video_click", videoClickUrls);
                                    intent.putExtra(new String(AdKeys.MUTE), mute);
                                    intent.putExtra(new String(AdKeys.VIDEO_START_URLS), videoStartUrls);
                                    intent.putExtra(new String(AdKeys.VIDEO_MID_URLS), videoMidUrls);
                                    intent.putExtra(new String(AdKeys.VIDEO_PAUSE_URLS), videoPauseUrls);
                                    intent.putExtra(new String(AdKeys.VIDEO_FIRST_QUARTER_URLS), firstQuarterUrls);
                                    intent.putExtra(new String(AdKeys.VIDEO_THIRD_QUARTER_URLS), thirdQuarterUrls);
                                    intent.putExtra(new String(AdKeys.VIDEO_URL), controller.adData.videoUrl);
                                    intent.putExtra(new String(AdKeys.VIDEO_DURATION), controller.adData.videoDuration);
                                    intent.putExtra(new String(AdKeys.ORIENTATION), controller.adData.orientation);
                                    intent.putExtra(new String(AdKeys.HTML), content);
                                    intent.putExtra(new String(AdKeys.LANDING_URL), controller.adData.landingUrl);
                                    intent.putExtra(new String(AdKeys.DEEP_LINK), controller.adData.deepLink);
                                    intent.putExtra(new String(AdKeys.PACKAGE_NAME), controller.adData.packageName);
                                    String description = controller.adData.description;
                                    // The subtitle fallback applies only to the "adInfo" extra;
                                    // DESCRIPTION gets the raw description.
                                    String adText = TextUtils.isEmpty(description) ? controller.adData.subtitle : description;
                                    intent.putExtra(new String(AdKeys.DESCRIPTION), controller.adData.description);
                                    intent.putExtra("endcardhtml", controller.adData.endCardHtml);
                                    intent.putExtra("title", controller.adData.title);
                                    intent.putExtra("adInfo", adText);
                                    intent.putExtra("iocImg", controller.adData.iconUrl);
                                    // NEW_TASK is required because controller.context need not be
                                    // an Activity.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    controller.context.startActivity(intent);
                                    HadsRewardVideoAdActivity.setRewardListener(controller.listener);
                                    controller.loadState = 0;
                                    for (String url : controller.adData.exposeUrls) {
                                        // These are the ad data's own expose URLs, reported at
                                        // show time. They are separate from the adInfo.exposeUrls
                                        // fired on play state 0.
                                        EventReporter.report(url, 261, new HadsEventPayload(), controller);
                                    }
                                }
                            } catch (Throwable e) {
                                // A failure while building or starting the activity goes to the
                                // hads listener's onAdFailed and resets state to 0.
                                e.printStackTrace();
                                if (controller.listener != null) {
                                    controller.listener.onError(e.getMessage());
                                }
                                if (adInfo.adType != AdInfo.AdType.NOFILL.value && callback != null) {
                                    callback.onAdFailed(e.getMessage());
                                }
                                controller.loadState = 0;
                            }
                        } else if (callback != null) {
                            callback.onAdFailed("video is not ready");
                        }
                    } else if (adInfo.platform.equals("qa_ks")) {//快手SDK
                        // The interaction listener is attached only at show time, so playback
                        // events arrive through KsRewardInteractionListener.
                        KsRewardVideoAd ks = adInfo == primaryAd ? ksAd : ksBackupAd;
                        if (ks != null && ks.isAdEnable()) {
                            ks.setRewardAdInteractionListener(new KsRewardInteractionListener(this, adInfo));
                            ks.showRewardVideoAd(activity, null);
                        } else {
                            if (callback != null) {
                                callback.onAdFailed("video is not ready");
                            }
                        }
                    } else if (adInfo.platform.equals("qa_gdt")) {//广点通SDK
                        // gdtSubAd when the primary loaded, gdtAd when the backup won or the
                        // primary is NOFILL, matching the split in loadGdt.
                        if (primaryStage == 1) {
                            if (!adLoaded || gdtSubAd == null) {
                                if (callback != null) {
                                    callback.onAdFailed("成功加载广告后再进行广告展示！");
                                }
                            } else {
                                // An ad instance shows once; another attempt needs a new load.
                                if (!gdtSubAd.hasShown()) {
                                    long delta = 1000;//过期时间1s内不进行广告展示
                                    // True while more than 1 s remains. With an expire timestamp
                                    // of 60000 ms, the ad shows up to 58999 ms elapsed and is
                                    // refused from 59000 ms.
                                    boolean isExpired = SystemClock.elapsedRealtime() < (gdtSubAd.getExpireTimestamp() - delta);
                                    if (isExpired) {//广告没有过期,可继续展示
                                        gdtSubAd.showAD();
                                    } else {//广告已经过期
                                        if (callback != null) {
                                            callback.onAdFailed("激励视频广告已过期，请再次请求广告后进行广告展示！");
                                        }
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onAdFailed("此条广告已经展示过，请再次请求广告后进行广告展示！");
                                    }
                                }
                            }
                        } else if ((primaryStage == 2 && backupStage == 1) || adInfo.adType == AdInfo.AdType.NOFILL.value) {
                            if (!adLoaded || gdtAd == null) {
                                if (callback != null) {
                                    callback.onAdFailed("成功加载广告后再进行广告展示！");
                                }
                            } else {
                                if (!gdtAd.hasShown()) {
                                    long delta = 1000;//过期时间1s内不进行广告展示
                                    boolean isExpired = SystemClock.elapsedRealtime() < (gdtAd.getExpireTimestamp() - delta);
                                    if (isExpired) {//广告没有过期,可继续展示
                                        gdtAd.showAD();
                                    } else {//广告已经过期
                                        if (callback != null) {
                                            callback.onAdFailed("激励视频广告已过期，请再次请求广告后进行广告展示！");
                                        }
                                    }
                                } else {
                                    if (callback != null) {
                                        callback.onAdFailed("此条广告已经展示过，请再次请求广告后进行广告展示！");
                                    }
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.onAdFailed("Request error 4016");
                            }
                        }
                    } else if (adInfo.platform.equals("qa_bd")) {//百度SDK
                        // Probes again so show uses the same bd API that load chose.
                        if (isBaiduSdkPresent()) {
                            com.baidu.mobads.sdk.api.RewardVideoAd bdAd = adInfo == primaryAd ? baiduSubAd : baiduBackupSubAd;
                            if (bdAd == null || !bdAd.isReady()) {
                                if (callback != null) {
                                    callback.onAdFailed("成功加载广告后再进行广告展示！");
                                }
                            } else {
                                bdAd.show();
                            }
                        } else {
                            RewardVideoAd bdAd = adInfo == primaryAd ? baiduAd : baiduBackupAd;
                            if (bdAd == null || !bdAd.isReady()) {
                                if (callback != null) {
                                    callback.onAdFailed("成功加载广告后再进行广告展示！");
                                }
                            } else {
                                bdAd.show();
                            }
                        }
                    } else if (callback != null) {
                        callback.onAdFailed("Request error 4010");
                    }
                } catch (Throwable e) {
                    if (callback != null) {
                        callback.onAdFailed("Request error 4011");
                    }
                }
            } else if (callback != null) {
                callback.onAdFailed("Request error 4012");
            }
        } else if (callback != null) {
            callback.onAdFailed("Request error 4022");
        }
    }

    /**
     * loadState is static, so this reflects the latest loader of any slot, not this instance.
     */
    public static boolean isRewardReady() {
        return loadState == 2;
    }

    /**
     * Each URL is reported with code 261 and an empty callback, so results are ignored. A null
     * list throws inside the try and is only printed.
     */
    final void reportUrls(ArrayList<String> urls) {
        try {
            for (String url : urls) {
                EventReporter.report(url, 261, new HadsEventPayload(), new EventReportCallback() {

                    @Override
                    public void onSuccess(Object o) {
                    }

                    @Override
                    public void onFailure(Object o) {
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
