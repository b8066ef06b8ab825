package com.zenretra.ads.loader.nativead;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mobad.feeds.BaiduNativeManager;
import com.baidu.mobad.feeds.NativeErrorCode;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobads.AdView;
import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsAppDownloadListener;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsNativeAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.SdkConfig;
import com.zenretra.ads.cache.AdCacheManager;
import com.zenretra.ads.model.AdCacheEntry;
import com.zenretra.ads.model.AdInfo;
import com.zenretra.api.core.nativead.QaNativeAdBaseView;
import com.zenretra.base.crypto.CryptoUtils;
import com.zenretra.base.net.EventReporter;
import com.zenretra.base.util.DisplayUtil;
import com.zenretra.hads.ad.nativead.AdCallback;
import com.zenretra.hads.ad.nativead.AdDownloadCallback;
import com.zenretra.hads.common.AdConstants;
import com.zenretra.hads.model.NativeAdData;
import com.zenretra.hads.common.data.AdKeys;
import com.zenretra.hads.net.handler.HadsAdResponseHandler;
import com.zenretra.hads.common.data.HadsEventPayload;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.MediaView;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.util.AdError;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * Loads one native ad for a configured position from one of several ad platforms (GDT, KS, hads,
 * Baidu), with an optional two-layer fallback. It then binds the loaded ad to caller views and
 * forwards exposure, click and download events, firing the configured tracking URLs.
 */
public final class NativeAdLoader {
    // region External reference attributes
    /**
     * 广告请求回调
     */
    public NativeVideoListener adCallback;
    /**
     * 广告行为监听
     */
    public BannerAdEventListener interactionListener;
    /**
     * 视频声音开关
     */
    public static boolean soundEnabled = false;
    // endregion

    private Context context;
    private String adId;
    BannerAdLoadListener loadListener;
    QaNativeAdBaseView adView;
    private FrameLayout mediaContainer;
    private HashMap<String, AdCacheEntry> adPositions;
    private AdInfo primaryAdInfo; // 主要广告
    private AdInfo secondaryAdInfo; // 备用广告
    private List<View> clickViews;
    private List<View> extraViews;
    /**
     * Load state per layer: 0 while pending (the field default), 1 once an ad is cached, 2 once
     * onAdFailed has run. Message 294 and bindView both read these values.
     */
    int subAdState; // 第 2 层广告加载状态
    int firstAdState; // 第 1 层广告加载状态
    /**
     * This flag is only ever set, never cleared. One loader instance resolves the two-layer race
     * once, and later 294 messages are ignored.
     */
    private boolean adFinished; // 广告加载完毕的标识

    public NativeAdLoader(Context context, String adId, BannerAdLoadListener loadListener) {
        this.context = context;
        this.adId = adId;
        this.loadListener = loadListener;
    }

    public final void bindView(QaNativeAdBaseView adView,
                               FrameLayout mediaContainer,
                               List<View> clickViews,
                               List<View> extraViews) {
        this.adView = adView;
        this.mediaContainer = mediaContainer;
        this.clickViews = clickViews;
        this.extraViews = extraViews;

        AdInfo taskAd;

        // bindView must run after loadAd has set primaryAdInfo, or this dereference throws. The
        // chosen AdInfo only supplies the tracking URLs. The platform blocks below bind whichever
        // ad data fields are non-null.
        if (primaryAdInfo.adType == AdInfo.AdType.NOFILL.value) {// 非降级广告，直接绑定
            taskAd = primaryAdInfo;
        } else if (subAdState == 1) {// 绑定主要广告
            taskAd = primaryAdInfo;
        } else if (firstAdState == 1) {// 绑定备用广告
            taskAd = secondaryAdInfo;
        } else {// 其他情况不处理
            // No layer has loaded yet, so nothing is bound and no listener is told.
            return;
        }

        if (taskAd == null) {
            return;
        }

        // 广点通广告
        try {
            if (gdtAdData != null && this.adView != null) {
                FrameLayout.LayoutParams cParams = new FrameLayout.LayoutParams(
                        0, 0, Gravity.BOTTOM);
                // Version 1100 and above accept a separate list of extra click views. Below that,
                // or when no extras are given, the four-argument overload is used.
                if (DisplayUtil.parseVersion(SDKStatus.getIntegrationSDKVersion()) >= 1100) {
                    if (this.extraViews != null && this.extraViews.size() > 0) {
                        // 1100及以上版本，可以支持多个点击区域
                        gdtAdData.bindAdToView(context,
                                this.adView, cParams, this.clickViews, this.extraViews);
                    } else {
                        gdtAdData.bindAdToView(context,
                                this.adView, cParams, this.clickViews);
                    }
                } else {
                    gdtAdData.bindAdToView(context,
                            this.adView, cParams, this.clickViews);
                }

                // 设置广告监听器
                gdtAdData.setNativeAdEventListener(new NativeADEventListener() {

                    @Override
                    public void onADExposed() {
                        // Tracking URLs are sent only inside the listener check. With no
                        // interactionListener set, no exposure or click tracking goes out. The
                        // same holds in every platform block below.
                        if (interactionListener != null) {
                            interactionListener.onAdExposed();
                            // 上报曝光监测
                            sendTrackingUrls(taskAd.exposureTrackingUrls);
                        }
                    }

                    @Override
                    public void onADClicked() {
                        if (interactionListener != null) {
                            interactionListener.onAdClicked();
                            // 上报点击监测
                            sendTrackingUrls(taskAd.clickTrackingUrls);
                        }
                    }

                    @Override
                    public void onADError(AdError error) {
                        if (interactionListener != null) {
                            interactionListener.onAdError(error.getErrorCode() + ": " + error.getErrorMsg());
                        }
                    }

                    @Override
                    public void onADStatusChanged() {
                        if (interactionListener != null) {
                            interactionListener.onDownloadStatus(gdtAdData.isAppAd(), gdtAdData.getAppStatus(), gdtAdData.getProgress());
                        }
                    }
                });

                // 初始化app下载状态
                if (interactionListener != null) {
                    interactionListener.onDownloadStatus(gdtAdData.isAppAd(), gdtAdData.getAppStatus(), gdtAdData.getProgress());
                }

                // Pattern type 2 is the one mapped to materialType 1 in message 279, and it is the
                // only one that gets a MediaView.
                if (gdtAdData.getAdPatternType() == 2) {
                    // A missing container is reported to the listener, but the text and image
                    // binding above stays in place.
                    if (this.mediaContainer == null) {
                        if (interactionListener != null) {
                            interactionListener.onAdError("MediaView is null or  invisible");
                        }
                    } else {
                        mediaView = new MediaView(context);
                        mediaView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        this.mediaContainer.addView(mediaView);

                        VideoOption.Builder builder = new VideoOption.Builder();
                        builder.setAutoPlayPolicy(1);
                        // Autoplay is muted unless the static soundEnabled flag is on. The detail
                        // page always plays with sound.
                        builder.setAutoPlayMuted(!NativeAdLoader.soundEnabled);
                        builder.setDetailPageMuted(false);
                        builder.setNeedCoverImage(true);
                        builder.setNeedProgressBar(true);
                        builder.setEnableDetailPage(true);
                        builder.setEnableUserControl(false);
                        VideoOption option = builder.build();

                        // 绑定媒体视图
                        gdtAdData.bindMediaView(mediaView, option, new NativeADMediaListener() {

                            @Override
                            public void onVideoInit() {
                            }

                            @Override
                            public void onVideoLoading() {
                            }

                            @Override
                            public void onVideoReady() {
                            }

                            @Override
                            public void onVideoLoaded(int i) {
                            }

                            @Override
                            public void onVideoStart() {
                            }

                            @Override
                            public void onVideoPause() {
                            }

                            @Override
                            public void onVideoResume() {
                            }

                            @Override
                            public void onVideoCompleted() {
                            }

                            @Override
                            public void onVideoError(AdError adError) {
                            }

                            @Override
                            public void onVideoStop() {
                            }

                            @Override
                            public void onVideoClicked() {
                            }
                        });

                        gdtAdData.startVideo();
                    }
                }
            }
        } catch (Throwable e) {
            // Any failure in the GDT block is reported under code 3011. The KS, hads and Baidu
            // blocks still run, each in its own try.
            reportError(taskAd, "3011 catch", e.getMessage());
            if (interactionListener != null) {
                interactionListener.onAdError("Request error 3011" + e.getMessage());
            }
            e.printStackTrace();
        }

        // 快手广告
        try {
            if (ksAdData != null && this.adView != null) {
                // The root ad view is always registered, followed by any click views and extra
                // views. With both lists empty, only the root view is clickable.
                List<View> views = new ArrayList<View>();
                views.add(this.adView);
                if (this.clickViews != null && this.clickViews.size() > 0) {
                    views.addAll(this.clickViews);
                }
                if (this.extraViews != null && this.extraViews.size() > 0) {
                    views.addAll(this.extraViews);
                }

                // 注册互动视图
                ksAdData.registerViewForInteraction(this.adView, views, new KsNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, KsNativeAd nativeAd) {
                        if (interactionListener != null) {
                            interactionListener.onAdClicked();
                            // 上报点击监测
                            sendTrackingUrls(taskAd.clickTrackingUrls);
                        }
                    }

                    @Override
                    public boolean handleDownloadDialog(DialogInterface.OnClickListener downloadConfirmListener) {
                        return false;
                    }

                    @Override
                    public void onAdShow(KsNativeAd ksNativeAd) {
                        if (interactionListener != null) {
                            interactionListener.onAdExposed();
                            // 上报曝光监测
                            sendTrackingUrls(taskAd.exposureTrackingUrls);
                        }
                    }
                });

                ksAdData.setVideoPlayListener(new KsNativeAd.VideoPlayListener() {

                    @Override
                    public void onVideoPlayStart() {
                    }

                    @Override
                    public void onVideoPlayComplete() {
                    }

                    @Override
                    public void onVideoPlayError(int i, int i1) {
                    }
                });

                KsAdVideoPlayConfig config = new KsAdVideoPlayConfig.Builder()
                        .videoSoundEnable(NativeAdLoader.soundEnabled)// 视频声音
                        .dataFlowAutoStart(true)// 在非wifi情况下，是否自动播放或继续播放视频
                        .build();

                View videoView = ksAdData.getVideoView(context, config);
                // A View that already has a parent cannot be added to another ViewGroup; addView
                // would throw. A reused video view is therefore left where it is.
                if (videoView != null && videoView.getParent() == null) {
                    if (this.mediaContainer != null) {
                        // Clearing the container first keeps it to one video view when bindView
                        // runs again.
                        this.mediaContainer.removeAllViews();
                        this.mediaContainer.addView(videoView);
                    }
                }

                int actionType = ksAdData.getInteractionType();
                // KS interaction type 1 wires download status through the proxy listener. Type 2
                // reports a non-app ad once. Other values report nothing.
                switch (actionType) {
                    case 1:// 下载
                        Class<?> clazz = Class.forName("com.kwad.sdk.api.KsAppDownloadListener");
                        // The listener is built as a dynamic proxy, so every interface method is
                        // routed by name through one handler. Status codes match the Baidu
                        // mapping: idle 0, progress 4, finished 8, installed 1, failed 16.
                        KsAppDownloadListener listener = (KsAppDownloadListener) Proxy.newProxyInstance(clazz.getClassLoader(), new Class[]{clazz}, new InvocationHandler() {
                            @Override
                            public Object invoke(Object o, Method method, Object[] objects) {
                                // 下载状态统一处理
                                if (method.getName().equals("onIdle")) {
                                    if (interactionListener != null) {
                                        interactionListener.onDownloadStatus(true, 0, 0);
                                    }
                                } else if (method.getName().equals("onProgressUpdate")) {
                                    // The progress argument arrives boxed in the argument array,
                                    // and the cast unboxes it to int.
                                    int progress = (int) objects[0];
                                    if (interactionListener != null) {
                                        interactionListener.onDownloadStatus(true, 4, progress);
                                    }
                                } else if (method.getName().equals("onDownloadFinished")) {
                                    if (interactionListener != null) {
                                        interactionListener.onDownloadStatus(true, 8, 0);
                                    }
                                } else if (method.getName().equals("onInstalled")) {
                                    if (interactionListener != null) {
                                        interactionListener.onDownloadStatus(true, 1, 0);
                                    }
                                } else if (method.getName().equals("onDownloadFailed")) {
                                    if (interactionListener != null) {
                                        interactionListener.onDownloadStatus(true, 16, 0);
                                    }
                                } else if (method.getName().equals("onDownloadStarted")) {
                                    // 这个回调不做处理
                                } else if (method.getName().equals("hashCode")) {
                                    // hashCode answers with the handler's own hash, so the proxy
                                    // has a stable hash. All other methods fall through to the
                                    // default returns below.
                                    return this.hashCode();
                                }
                                // 基本数据类型特殊处理
                                if (String.class == method.getReturnType()) {
                                    return "";
                                } else if (Integer.class == method.getReturnType() || int.class == method.getReturnType()) {
                                    return 0;
                                } else if (Boolean.class == method.getReturnType() || boolean.class == method.getReturnType()) {
                                    return false;
                                } else {
                                    return null;
                                }
                            }
                        });
                        ksAdData.setDownloadListener(listener);
                        break;
                    case 2:// 其他
                        if (interactionListener != null) {
                            interactionListener.onDownloadStatus(false, 0, 0);
                        }
                        break;
                }
            }
        } catch (Throwable e) {
            reportError(taskAd, "3012 catch", e.getMessage());
            if (interactionListener != null) {
                interactionListener.onAdError("Request error 3012" + e.getMessage());
            }
        }

        // hads 广告
        try {
            // hadsLoaded is set only when a hads ad was actually delivered to loadListener. A
            // stale hadsLoader alone does not cause binding.
            if (hadsLoaded && this.adView != null && hadsLoader != null) {

                // 初始化app下载状态
                if (interactionListener != null) {
                    // The state starts as "not an app ad". Later download callbacks switch it to
                    // app status.
                    interactionListener.onDownloadStatus(false, 0, 0);
                }

                hadsLoader.bindAdView(this.adView, this.clickViews, this.extraViews, new AdDownloadCallback() {
                    @Override
                    public void downloadProgress(int adIndex, int templatePosition, float downloadProgress) {
                        // 下载进度回调
                        if (interactionListener != null) {
                            // hads reports progress as a fraction. For example, 0.42f becomes 42,
                            // in the same 0–100 range as the Baidu and KS progress.
                            interactionListener.onDownloadStatus(true, 4, (int) (downloadProgress * 100f));
                        }
                    }

                    @Override
                    public void downloadFailed(int adIndex, int templatePosition) {
                        // 下载失败回调
                        if (interactionListener != null) {
                            interactionListener.onDownloadStatus(true, 16, 0);
                        }
                    }

                    @Override
                    public void downloadFinish(int adIndex, int templatePosition) {
                        // 下载完成回调
                        if (interactionListener != null) {
                            interactionListener.onDownloadStatus(true, 8, 0);
                        }
                    }

                    @Override
                    public void install(int adIndex, int templatePosition) {
                        // 安装完成回调
                        if (interactionListener != null) {
                            interactionListener.onDownloadStatus(true, 1, 0);
                        }
                    }

                    @Override
                    public void onVideoClicked(int adIndex, int templatePosition) {
                        // 视频点击回调
                        if (interactionListener != null) {
                            interactionListener.onAdClicked();
                            // 上报点击监测
                            sendTrackingUrls(taskAd.clickTrackingUrls);
                        }
                    }

                    @Override
                    public void onVideoAdContinuePlay(int adIndex, int templatePosition) {
                        // 视频续播回调
                    }

                    @Override
                    public void onVideoAdPaused(int adIndex, int templatePosition) {
                        // 视频暂停回调
                    }

                    @Override
                    public void onVideoAdFinished(int adIndex, int templatePosition) {
                        // 视频播放完成回调
                    }

                    @Override
                    public void onADExposed(int adIndex, int templatePosition) {
                        // 广告曝光回调
                        if (interactionListener != null) {
                            interactionListener.onAdExposed();
                            // 上报曝光监测
                            sendTrackingUrls(taskAd.exposureTrackingUrls);
                        }
                    }

                    @Override
                    public void onADClicked(int adIndex, int templatePosition) {
                        // 广告点击回调
                        if (interactionListener != null) {
                            interactionListener.onAdClicked();
                            // 上报点击监测
                            sendTrackingUrls(taskAd.clickTrackingUrls);
                        }
                    }
                });
            }
        } catch (Throwable e) {
            reportError(taskAd, "3013 catch", e.getMessage());
            if (interactionListener != null) {
                interactionListener.onAdError("Request error 3013");
            }
        }

        // 百度广告
        try {
            // Two Baidu SDK generations are supported. Without the newer com.baidu.mobads.sdk.api
            // classes, the legacy com.baidu.mobad.feeds types are used. This branch must match the
            // one taken when loading, or the data field read here stays null.
            if (!isBaiduSdkPresent()) {
                if (this.adView != null && baiduAdData != null) {

                    // The click listener goes on the root ad view and hands the click to the Baidu
                    // response, which handles the landing or deep link.
                    this.adView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 如果有deeplink页面，会跳转到deeplink页面
                            baiduAdData.handleClick(view);
                        }
                    });

                    // 更新自定义下载按钮状态
                    updateDownloadStatus(baiduAdData);

                    // 注册可互动视图、广告监听器
                    baiduAdData.registerViewForInteraction(this.adView, new NativeResponse.AdInteractionListener() {

                        public void onAdClick() {// 广告点击
                            if (interactionListener != null) {
                                interactionListener.onAdClicked();
                                // 上报点击监测
                                sendTrackingUrls(taskAd.clickTrackingUrls);
                            }
                        }

                        public void onADExposed() {
                            if (interactionListener != null) {
                                interactionListener.onAdExposed();
                                // Exposure tracking is posted to the main looper here, while click
                                // tracking is sent inline.
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 上报曝光监测
                                        sendTrackingUrls(taskAd.exposureTrackingUrls);
                                    }
                                });
                            }
                        }

                        public void onADExposureFailed(int reason) {
                            // 广告展示失败
                        }

                        public void onADStatusChanged() {
                            // adData载数据的下载状态发生变化
                            updateDownloadStatus(baiduAdData);
                        }

                        public void onAdUnionClick() {
                        }
                    });
                }
            } else {
                if (this.adView != null && baiduSdkAdData != null) {

                    this.adView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // 如果有deeplink页面，会跳转到deeplink页面
                            baiduSdkAdData.handleClick(view);
                        }
                    });

                    // 更新自定义下载按钮状态
                    updateDownloadStatus(baiduSdkAdData);

                    // 注册可互动视图、广告监听器
                    baiduSdkAdData.registerViewForInteraction(this.adView, new com.baidu.mobads.sdk.api.NativeResponse.AdInteractionListener() {

                        @Override
                        public void onAdClick() {// 广告点击
                            if (interactionListener != null) {
                                interactionListener.onAdClicked();
                                // 上报点击监测
                                sendTrackingUrls(taskAd.clickTrackingUrls);
                            }
                        }

                        @Override
                        public void onADExposed() {
                            if (interactionListener != null) {
                                interactionListener.onAdExposed();
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // 上报曝光监测
                                        sendTrackingUrls(taskAd.exposureTrackingUrls);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onADStatusChanged() {
                            // adData载数据的下载状态发生变化
                            updateDownloadStatus(baiduSdkAdData);
                        }

                        @Override
                        public void onAdUnionClick() {
                        }
                    });
                }
            }
        } catch (Throwable e) {
            reportError(taskAd, "6003 catch", e.getMessage());
            if (interactionListener != null) {
                interactionListener.onAdError("Request error 6003 " + e.getMessage());
            }
        }
    }

    /**
     * Loading is posted to the main looper. This method returns before any platform SDK is
     * touched, and every result arrives through loadListener.
     */
    public final void loadAd() {
        try {
            if (TextUtils.isEmpty(adId)) {
                if (loadListener != null) {
                    loadListener.onAdError("adId is empty!");
                }
            } else {
                // Error codes from this method: 8001 for an empty or missing config, 8000 when no
                // entry exists for the position, 8004 for a null AdInfo, 8003 for an empty
                // platform, and 8002 for anything thrown outside these checks.
                adPositions = AdCacheManager.getAdCache(context);
                if (adPositions != null && adPositions.size() > 0) {
                    try {
                        // The config is keyed by the ad id plus "_native". For example, adId "123"
                        // looks up "123_native". A missing key makes get return null, and the
                        // dereference lands in the 8000 catch.
                        primaryAdInfo = adPositions.get(adId + "_native")
                                .adInfo;
                        try {
                            if (primaryAdInfo == null) {
                                if (loadListener != null) {
                                    loadListener.onAdError("Request error 8004");
                                }
                                return;
                            }
                            if (primaryAdInfo.platform.isEmpty()) {
                                if (loadListener != null) {
                                    loadListener.onAdError("Request error 8003");
                                }
                                return;
                            }
                            try {
                                try {
                                    if (primaryAdInfo == null) {
                                        if (loadListener != null) {
                                            loadListener.onAdError("Request error 8006");
                                        }
                                        return;
                                    }
                                    mainHandler.post(new AdLoadTask(primaryAdInfo));
                                } catch (Throwable e) {
                                    if (loadListener != null) {
                                        loadListener.onAdError("Request error 8007");
                                    }
                                }
                            } catch (Throwable e) {
                                if (loadListener != null) {
                                    loadListener.onAdError("AD Exception");
                                }
                            }
                        } catch (Throwable e) {
                            if (loadListener != null) {
                                loadListener.onAdError("Request error 8005" + e.getMessage());
                            }
                        }
                    } catch (Throwable e) {
                        if (loadListener != null) {
                            loadListener.onAdError("Request error 8000");
                        }
                    }
                } else {
                    if (loadListener != null) {
                        loadListener.onAdError("Request error 8001");
                    }
                }
            }
        } catch (Throwable e) {
            if (loadListener != null) {
                loadListener.onAdError("Request error 8002" + e.getMessage());
            }
        }
    }

    // region High-level status notifications.
    List<NativeUnifiedADData> subGdtAds;
    List<NativeUnifiedADData> firstGdtAds;
    private List<String> imageUrls;
    /**
     * Results are handed over as messages so that result building and listener calls run on the
     * main looper. The handler uses these message codes: 279 for GDT data, 281 for KS data, 4386
     * for Baidu data, and 294 to decide between the layers.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 279:// 广点通广告
                    try {
                        if (resultAd != null) {
                            resultAd = null;
                        }
                        // A fresh result object is built for each message, so fields from an
                        // earlier ad do not leak into this one.
                        resultAd = new NativeAdData();
                        gdtAdData = (NativeUnifiedADData) msg.obj;
                        if (gdtAdData != null) {
                            // loader points back to this instance so the caller's ad data can
                            // reach bindView, resumeAd and destroyAd.
                            resultAd.loader = NativeAdLoader.this;
                            resultAd.title = gdtAdData.getTitle();
                            resultAd.description = gdtAdData.getDesc();
                            resultAd.imageUrl = gdtAdData.getImgUrl();
                            resultAd.iconUrl = gdtAdData.getIconUrl();
                            // In the result, interactionType 2 marks an app-download ad and 1
                            // marks any other ad. GDT, KS and Baidu are all mapped onto this
                            // scheme.
                            if (gdtAdData.isAppAd()) {
                                resultAd.interactionType = 2;
                            } else {
                                resultAd.interactionType = 1;
                            }
                            if (gdtAdData.getVideoDuration() == 0) {
                                resultAd.videoDuration = 0;
                            } else {
                                resultAd.videoDuration = gdtAdData.getVideoDuration();
                            }
                            if (gdtAdData.getImgList() != null && gdtAdData.getImgList().size() > 0) {
                                resultAd.imageList = gdtAdData.getImgList();
                            }
                            // GDT pattern 2 maps to materialType 1, patterns 1 and 4 map to 2, and
                            // pattern 3 maps to 3. Any other pattern leaves the default.
                            if (gdtAdData.getAdPatternType() == 2) {
                                resultAd.materialType = 1;
                            } else if (gdtAdData.getAdPatternType() == 1
                                    || gdtAdData.getAdPatternType() == 4) {
                                resultAd.materialType = 2;

                                // For single-image patterns, the list is replaced by just the main
                                // image, overriding any list copied from getImgList above.
                                if (gdtAdData.getImgUrl() != null) {
                                    ArrayList<String> imageList = new ArrayList<>();
                                    imageList.add(gdtAdData.getImgUrl());
                                    resultAd.imageList = imageList;
                                }
                            } else if (gdtAdData.getAdPatternType() == 3) {
                                resultAd.materialType = 3;
                            }
                            if (loadListener != null) {
                                if (resultAd != null) {
                                    loadListener.onAdLoaded(resultAd);
                                } else {
                                    if (loadListener != null) {
                                        loadListener.onAdError("gdt_error: " + "nativeAdData is empty");
                                    }
                                }
                            }
                        } else {
                            if (loadListener != null) {
                                loadListener.onAdError("gdt_error: " + "ad info is empty,in handler");
                            }
                        }
                    } catch (Throwable e) {
                        if (loadListener != null) {
                            loadListener.onAdError("Request error or error 8103" + " " + e.getMessage());
                        }
                    }
                    break;

                case 281:// 快手广告
                    try {
                        if (resultAd != null) {
                            resultAd = null;
                        }
                        resultAd = new NativeAdData();
                        ksAdData = (KsNativeAd) msg.obj;
                        if (ksAdData != null) {
                            resultAd.loader = NativeAdLoader.this;
                            resultAd.title = ksAdData.getAppName();
                            resultAd.description = ksAdData.getAdDescription();
                            resultAd.iconUrl = ksAdData.getAppIconUrl();
                            int actionType = ksAdData.getInteractionType();
                            // The KS values are swapped relative to the result scheme: KS type 1
                            // (download) becomes 2, and KS type 2 becomes 1.
                            switch (actionType) {
                                case 1:
                                    resultAd.interactionType = 2;
                                    break;
                                case 2:
                                    resultAd.interactionType = 1;
                                    break;
                            }
                            if (ksAdData.getVideoDuration() == 0) {
                                resultAd.videoDuration = 0;
                            } else {
                                // The KS duration is scaled by 1000, while the GDT value passes
                                // through unchanged. For example, a KS value of 15 becomes 15000.
                                resultAd.videoDuration = ksAdData.getVideoDuration() * 1000;
                            }
                            int materialType = ksAdData.getMaterialType();
                            // KS material types 0 to 3 pass through as-is. Any other value leaves
                            // the result's default.
                            switch (materialType) {
                                case 0:
                                    resultAd.materialType = 0;
                                    break;
                                case 1:
                                    resultAd.materialType = 1;
                                    break;
                                case 2:
                                    resultAd.materialType = 2;
                                    break;
                                case 3:
                                    resultAd.materialType = 3;
                                    break;
                            }
                            // KS gives no single main image, so the video cover serves as
                            // imageUrl, or an empty string when there is none.
                            if (ksAdData.getVideoCoverImage() != null) {
                                resultAd.imageUrl = ksAdData.getVideoCoverImage().getImageUrl();
                            } else {
                                resultAd.imageUrl = "";
                            }
                            if (ksAdData.getImageList() != null && ksAdData.getImageList().size() > 0) {
                                imageUrls = new ArrayList<String>();
                                for (int i = 0; i < ksAdData.getImageList().size(); i++) {
                                    imageUrls.add(ksAdData.getImageList().get(i).getImageUrl());
                                }
                                resultAd.imageList = imageUrls;
                            }
                            loadListener.onAdLoaded(resultAd);
                        } else {
                            if (loadListener != null) {
                                loadListener.onAdError("Request error 8205");
                            }
                        }
                    } catch (Throwable e) {
                        if (loadListener != null) {
                            loadListener.onAdError("Request error or error 8203" + " " + e.getMessage());
                        }
                    }
                    break;

                // Message 294 decides the two-layer race. The second layer (SUBAD) wins as soon as
                // it has loaded, even if the first layer is still pending. The first layer
                // (FIRSTAD) is shown only after the second has failed. If the second layer is
                // still pending (state 0), nothing happens yet, and the next 294 decides.
                // adFinished makes sure only one outcome is delivered.
                case 294:
                    if (!adFinished) {
                        if (subAdState == 1) {// 第二层加载成功，展示第二层广告
                            adFinished = true;
                            if (primaryAdInfo != null) {
                                if (primaryAdInfo.platform.equals("qa_gdt")) {
                                    if (subGdtAds != null && subGdtAds.size() > 0) {
                                        Message msg1 = Message.obtain();
                                        msg1.what = 279;
                                        // Only the first ad of the cached GDT list is shown. The
                                        // rest are ignored.
                                        gdtAdData = subGdtAds.get(0);
                                        msg1.obj = gdtAdData;
                                        mainHandler.sendMessage(msg1);
                                    } else {
                                        if (loadListener != null) {
                                            loadListener.onAdError("fill mode gdt_error: " + "ad info is empty");
                                        }
                                    }
                                } else if (primaryAdInfo.platform.equals("qa_hads") || primaryAdInfo.platform.equals("qa_oppo")) {
                                    // The hads ad is delivered directly, not through a message.
                                    // hadsLoaded is set so that bindView will bind it.
                                    hadsLoader = subHadsLoader;
                                    nativeAdData = subNativeAdData;
                                    if (loadListener != null) {
                                        if (nativeAdData != null) {
                                            hadsLoaded = true;
                                            nativeAdData.loader = NativeAdLoader.this;
                                            loadListener.onAdLoaded(nativeAdData);
                                        } else {
                                            loadListener.onAdError("fill mode native_error: " + "nativeAdData is empty");
                                        }
                                    }
                                } else if (primaryAdInfo.platform.equals("qa_ks")) {
                                    if (ksAdCache != null) {
                                        Message msg1 = Message.obtain();
                                        msg1.what = 281;
                                        ksAdData = ksAdCache;
                                        msg1.obj = ksAdData;
                                        mainHandler.sendMessage(msg1);
                                    } else {
                                        if (loadListener != null) {
                                            loadListener.onAdError("fill mode ks_error: " + "ad info is empty");
                                        }
                                    }
                                } else if (primaryAdInfo.platform.equals("qa_bd") && !isBaiduSdkPresent()) {
                                    if (baiduAdCache != null) {
                                        Message msg1 = Message.obtain();
                                        msg1.what = 4386;
                                        baiduAdData = baiduAdCache;
                                        msg1.obj = baiduAdData;
                                        mainHandler.sendMessage(msg1);
                                    } else {
                                        if (loadListener != null) {
                                            loadListener.onAdError("fill mode bd_error: " + "ad info is empty");
                                        }
                                    }
                                } else if (primaryAdInfo.platform.equals("qa_bd") && isBaiduSdkPresent()) {
                                    if (baiduSdkAdCache != null) {
                                        Message msg1 = Message.obtain();
                                        msg1.what = 4386;
                                        baiduSdkAdData = baiduSdkAdCache;
                                        msg1.obj = baiduSdkAdData;
                                        mainHandler.sendMessage(msg1);
                                    } else {
                                        if (loadListener != null) {
                                            loadListener.onAdError("fill mode bd_2_error: " + "ad info is empty");
                                        }
                                    }
                                } else {
                                    if (loadListener != null) {
                                        loadListener.onAdError("fill mode no ad : " + "type eror");
                                    }
                                }
                                // 上报展示监测
                                if (hasCachedAd(primaryAdInfo.platform, subGdtAds)) {
                                    sendTrackingUrls(primaryAdInfo.showTrackingUrls);
                                }
                            } else {
                                if (loadListener != null) {
                                    loadListener.onAdError("fill mode no ad 1");
                                }
                            }
                        } else if (subAdState == 2 && firstAdState == 1) {// 第二层加载失败，展示第一层广告
                            adFinished = true;
                            if (secondaryAdInfo != null) {
                                if (secondaryAdInfo.platform.equals("qa_gdt")) {
                                    if (firstGdtAds != null && firstGdtAds.size() > 0) {
                                        Message msg1 = Message.obtain();
                                        msg1.what = 279;
                                        gdtAdData = firstGdtAds.get(0);
                                        msg1.obj = gdtAdData;
                                        mainHandler.sendMessage(msg1);
                                    } else {
                                        if (loadListener != null) {
                                            loadListener.onAdError("fill mode 2 gdt_error: " + "ad info is empty");
                                        }
                                    }
                                } else if (secondaryAdInfo.platform.equals("qa_hads") || secondaryAdInfo.platform.equals("qa_oppo")) {
                                    hadsLoader = firstHadsLoader;
                                    nativeAdData = firstNativeAdData;
                                    if (loadListener != null) {
                                        if (nativeAdData != null) {
                                            hadsLoaded = true;
                                            nativeAdData.loader = NativeAdLoader.this;
                                            loadListener.onAdLoaded(nativeAdData);
                                        } else {
                                            loadListener.onAdError("fill mode 2 native_error: " + "nativeAdData is empty");
                                        }
                                    }
                                } else if (secondaryAdInfo.platform.equals("qa_ks")) {
                                    if (firstKsAdCache != null) {
                                        Message msg1 = Message.obtain();
                                        msg1.what = 281;
                                        ksAdData = firstKsAdCache;
                                        msg1.obj = ksAdData;
                                        mainHandler.sendMessage(msg1);
                                    } else {
                                        if (loadListener != null) {
                                            loadListener.onAdError("fill mode 2 ks_error: " + "ad info is empty");
                                        }
                                    }
                                } else if (secondaryAdInfo.platform.equals("qa_bd") && !isBaiduSdkPresent()) {
                                    if (firstBaiduAdCache != null) {
                                        Message msg1 = Message.obtain();
                                        msg1.what = 4386;
                                        baiduAdData = firstBaiduAdCache;
                                        msg1.obj = baiduAdData;
                                        mainHandler.sendMessage(msg1);
                                    } else {
                                        if (loadListener != null) {
                                            loadListener.onAdError("fill mode 2 bd_error: " + "ad info is empty");
                                        }
                                    }
                                } else if (secondaryAdInfo.platform.equals("qa_bd") && isBaiduSdkPresent()) {
                                    if (firstBaiduSdkAdCache != null) {
                                        Message msg1 = Message.obtain();
                                        msg1.what = 4386;
                                        baiduSdkAdData = firstBaiduSdkAdCache;
                                        msg1.obj = baiduSdkAdData;
                                        mainHandler.sendMessage(msg1);
                                    } else {
                                        if (loadListener != null) {
                                            loadListener.onAdError("fill mode 2 bd_2_error: " + "ad info is empty");
                                        }
                                    }
                                } else {
                                    if (loadListener != null) {
                                        loadListener.onAdError("fill mode 2 no ad : " + "type eror");
                                    }
                                }
                                // 上报展示监测
                                if (hasCachedAd(secondaryAdInfo.platform, firstGdtAds)) {
                                    sendTrackingUrls(secondaryAdInfo.showTrackingUrls);
                                }
                            } else {
                                if (loadListener != null) {
                                    loadListener.onAdError("fill mode no ad 2");
                                }
                            }
                        } else if (subAdState == 2 && firstAdState == 2) { // 两层都加载失败，无广告填充
                            adFinished = true;
                            if (loadListener != null) {
                                loadListener.onAdError("fill mode no ad");
                            }
                        }
                    }
                    break;
                case 4386:// 百度广告
                    try {
                        if (!isBaiduSdkPresent()) {
                            if (resultAd != null) {
                                resultAd = null;
                            }
                            resultAd = new NativeAdData();
                            baiduAdData = (NativeResponse) msg.obj;
                            if (baiduAdData != null) {
                                resultAd.loader = NativeAdLoader.this;
                                resultAd.title = baiduAdData.getTitle();
                                resultAd.description = baiduAdData.getDesc();
                                resultAd.iconUrl = baiduAdData.getIconUrl();
                                if (isAppNativeAd(baiduAdData)) {
                                    resultAd.interactionType = 2;
                                } else {
                                    resultAd.interactionType = 1;
                                }
                                // A null multi-picture list means a single image (type 2), and a
                                // non-empty list means type 3. An empty but non-null list leaves
                                // materialType unchanged.
                                if (baiduAdData.getMultiPicUrls() == null) {
                                    resultAd.materialType = 2;
                                } else {
                                    if (baiduAdData.getMultiPicUrls().size() > 0) {
                                        resultAd.materialType = 3;
                                    }
                                }
                                if (!baiduAdData.getImageUrl().isEmpty()) {
                                    resultAd.imageUrl = baiduAdData.getImageUrl();
                                } else {
                                    resultAd.imageUrl = "";
                                }
                                // The image list prefers the multi-picture URLs. Otherwise it
                                // holds just the main image when there is one, and it stays unset
                                // when neither exists.
                                if (baiduAdData.getMultiPicUrls() != null && baiduAdData.getMultiPicUrls().size() > 0) {
                                    resultAd.imageList = baiduAdData.getMultiPicUrls();
                                } else {
                                    if (!baiduAdData.getImageUrl().isEmpty()) {
                                        ArrayList<String> imageList = new ArrayList<>();
                                        imageList.add(baiduAdData.getImageUrl());
                                        resultAd.imageList = imageList;
                                    }
                                }
                                loadListener.onAdLoaded(resultAd);
                            }
                        } else {
                            if (resultAd != null) {
                                resultAd = null;
                            }
                            resultAd = new NativeAdData();
                            baiduSdkAdData = (com.baidu.mobads.sdk.api.NativeResponse) msg.obj;
                            if (baiduSdkAdData != null) {
                                resultAd.loader = NativeAdLoader.this;
                                resultAd.title = baiduSdkAdData.getTitle();
                                resultAd.description = baiduSdkAdData.getDesc();
                                resultAd.iconUrl = baiduSdkAdData.getIconUrl();
                                if (isAppNativeAd(baiduSdkAdData)) {
                                    resultAd.interactionType = 2;
                                } else {
                                    resultAd.interactionType = 1;
                                }
                                if (baiduSdkAdData.getMultiPicUrls() == null) {
                                    resultAd.materialType = 2;
                                } else {
                                    if (baiduSdkAdData.getMultiPicUrls().size() > 0) {
                                        resultAd.materialType = 3;
                                    }
                                }
                                if (!baiduSdkAdData.getImageUrl().isEmpty()) {
                                    resultAd.imageUrl = baiduSdkAdData.getImageUrl();
                                } else {
                                    resultAd.imageUrl = "";
                                }
                                if (baiduSdkAdData.getMultiPicUrls() != null && baiduSdkAdData.getMultiPicUrls().size() > 0) {
                                    resultAd.imageList = baiduSdkAdData.getMultiPicUrls();
                                } else {
                                    if (!baiduSdkAdData.getImageUrl().isEmpty()) {
                                        ArrayList<String> imageList = new ArrayList<>();
                                        imageList.add(baiduSdkAdData.getImageUrl());
                                        resultAd.imageList = imageList;
                                    }
                                }
                                loadListener.onAdLoaded(resultAd);
                            }
                        }
                    } catch (Throwable e) {
                        if (loadListener != null) {
                            loadListener.onAdError("Request error or error 8305 " + e.getMessage());
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Detects the newer Baidu SDK by loading one of its classes. Any failure, such as the class
     * being absent, counts as not present. Each call repeats the lookup.
     */
    private static boolean isBaiduSdkPresent() {
        boolean value;
        try {
            Class cls1 = Class.forName("com.baidu.mobads.sdk.api.BDAdConfig");
            if (cls1 != null) {
                value = true;
            } else {
                value = false;
            }
        } catch (Throwable e) {
            value = false;
        }
        return value;
    }

    private boolean hasCachedAd(String platform, List<NativeUnifiedADData> gdtAds) {
        if (platform.equals("qa_gdt")) {
            return gdtAds != null && gdtAds.size() > 0;
        } else if (platform.equals("qa_hads") || platform.equals("qa_oppo")) {
            return nativeAdData != null;
        } else if (platform.equals("qa_ks")) {
            return ksAdData != null;
        } else if (platform.equals("qa_bd")) {
            return isBaiduSdkPresent() ? baiduSdkAdData != null : baiduAdData != null;
        }
        return false;
    }

    private void onAdFailed(AdInfo adInfo) {
        if (adInfo.adType == AdInfo.AdType.SUBAD.value) {// 二层广告
            subAdState = 2;
        } else if (adInfo.adType == AdInfo.AdType.FIRSTAD.value) {// 一层广告
            firstAdState = 2;
        }
        // This is sent even when the adType is neither layer. In that case no state changes, and
        // message 294 finds nothing new to decide.
        mainHandler.sendEmptyMessage(294);
    }
    // endregion

    // region High-level operations.
    private AdInfo findFallbackAd() {
        // The first non-null entry becomes the secondary ad. If the list has only nulls, the
        // previous secondaryAdInfo is returned unchanged. The list is always read from
        // primaryAdInfo, whatever task is running.
        for (AdInfo fallbackAd : this.primaryAdInfo.fallbackAds) {
            if (fallbackAd != null) {
                this.secondaryAdInfo = fallbackAd;
                break;
            }
        }
        return this.secondaryAdInfo;
    }

    private final class AdLoadTask implements Runnable {
        private AdInfo adInfo;

        public AdLoadTask(AdInfo adInfo) {
            this.adInfo = adInfo;
        }

        @Override
        public void run() {
            if (adInfo == null) {
                if (loadListener != null) {
                    loadListener.onAdError("Request error 8009");
                }
                return;
            }
            // 广点通
            if (adInfo.platform.equals("qa_gdt")) {
                try {
                    // The fallback task is posted before this platform's own request starts. The
                    // secondary ad therefore loads alongside the primary rather than after it
                    // fails. Message 294 later picks between the two.
                    if (this.adInfo == primaryAdInfo && this.adInfo.hasFallback() && findFallbackAd() != null) {
                        mainHandler.post(new AdLoadTask(secondaryAdInfo));
                    }
                    // From GDT version 1080, the SDK is initialised with the app id here, and the
                    // constructor below takes only the position id.
                    if (DisplayUtil.parseVersion(SDKStatus.getIntegrationSDKVersion()) >= 1080) {
                        GDTADManager.getInstance().initWith(context, adInfo.appId);
                    }
                } catch (Throwable e) {
                    reportError(this.adInfo, "8101 catch", e.toString());
                }
                try {
                    NativeADUnifiedListener listener = new NativeADUnifiedListener() {

                        @Override
                        public void onADLoaded(List<NativeUnifiedADData> ads) {
                            sendTrackingUrls(adInfo.loadTrackingUrls);
                            // A non-fallback ad is handed straight to message 279. A
                            // fallback-layer ad is only cached and its layer state set, and
                            // message 294 then decides whether it is shown.
                            if (adInfo.adType == AdInfo.AdType.NOFILL.value) {// 非降级广告
                                if (ads != null && ads.size() > 0) {
                                    Message msg = Message.obtain();
                                    msg.what = 279;
                                    gdtAdData = ads.get(0);
                                    msg.obj = gdtAdData;
                                    mainHandler.sendMessage(msg);
                                } else {
                                    if (loadListener != null) {
                                        loadListener.onAdError("gdt_error: " + "ad info is empty");
                                    }
                                }
                            } else {
                                if (ads == null || ads.size() == 0) {
                                    onAdFailed(adInfo);
                                    return;
                                }
                                if (adInfo.adType == AdInfo.AdType.SUBAD.value) {
                                    subGdtAds = ads;
                                } else {
                                    firstGdtAds = ads;
                                }
                                // 二层广告不受非降级广告的影响
                                if (adInfo.adType == AdInfo.AdType.SUBAD.value) {// 二层广告
                                    subAdState = 1;// 加载成功
                                } else if (adInfo.adType == AdInfo.AdType.FIRSTAD.value) {// 一层广告
                                    firstAdState = 1;// 加载成功
                                }
                                mainHandler.sendEmptyMessage(294);
                            }
                        }

                        @Override
                        public void onNoAD(AdError error) {
                            reportError(adInfo, error.getErrorCode()
                                    + "catch ", error.getErrorMsg());
                            if (adInfo.adType == AdInfo.AdType.NOFILL.value) {// 非降级广告
                                if (loadListener != null) {
                                    loadListener.onAdError("gdt_error: " + error.getErrorMsg() + " " + error.getErrorCode());
                                }
                            } else {
                                onAdFailed(adInfo);
                            }
                        }

                    };

                    // Versions below 1080 pass the app id to the constructor instead of calling
                    // initWith.
                    if (DisplayUtil.parseVersion(SDKStatus.getIntegrationSDKVersion()) >= 1080) {
                        gdtNativeAd = new NativeUnifiedAD(context, adInfo.posId, listener);
                    } else {
                        gdtNativeAd = new NativeUnifiedAD(context, adInfo.appId, adInfo.posId, listener);
                    }
                    // 设置视频播放策略
                    gdtNativeAd.setVideoPlayPolicy(1);
                    gdtNativeAd.setVideoADContainerRender(1);// 设置视频容器渲染方式
                    // 设置广告加载的数量
                    gdtNativeAd.setMaxVideoDuration(30);
                    gdtNativeAd.loadData(1);
                    // Request tracking is sent once the load call has been issued without
                    // throwing.
                    sendTrackingUrls(this.adInfo.requestTrackingUrls);
                } catch (Throwable e) {
                    reportError(this.adInfo, "8102 catch", e.toString());
                    // The same split applies on every failure path. A non-fallback ad reports
                    // straight to loadListener, while a fallback layer only marks itself failed
                    // and lets message 294 decide.
                    if (this.adInfo.adType == AdInfo.AdType.NOFILL.value) {// 非降级广告
                        if (loadListener != null) {
                            loadListener.onAdError("Request error 8102");
                        }
                    } else {
                        onAdFailed(adInfo);
                    }
                }

            } else if (adInfo.platform.equals("qa_ks")) {
                // Any exception during init leaves this false, so the request is skipped and the
                // failure path at the end runs.
                boolean initOk = false;
                try {
                    if (this.adInfo == primaryAdInfo && this.adInfo.hasFallback() && findFallbackAd() != null) {
                        mainHandler.post(new AdLoadTask(secondaryAdInfo));
                    }
                    SdkConfig sdkConfig = new SdkConfig.Builder()
                            .appId(adInfo.appId)
                            .showNotification(true)
                            .build();
                    initOk = KsAdSDK.init(context, sdkConfig);
                } catch (Throwable e) {
                    // 上报代码位上报
                    reportError(this.adInfo, "8200 catch",
                            "init ks failure" + e.toString());
                }
                if (initOk) {// 初始化成功进行后续操作
                    try {
                        // posId must be numeric. A non-numeric id throws here and falls into the
                        // 8202 path.
                        KsScene scene = new KsScene.Builder(Long.parseLong(adInfo.posId)).build();
                        scene.setAdNum(1);
                        KsAdSDK.getLoadManager().loadNativeAd(scene, new KsLoadManager.NativeAdListener() {
                            @Override
                            public void onError(int code, String msg) {
                                if (adInfo.adType == AdInfo.AdType.NOFILL.value) {// 非降级广告
                                    if (loadListener != null) {
                                        loadListener.onAdError("ks_error: " + code + "  " + msg);
                                    }
                                } else {
                                    onAdFailed(adInfo);
                                }
                            }

                            @Override
                            public void onNativeAdLoad(@Nullable List<KsNativeAd> list) {
                                if (list == null || list.isEmpty()) {
                                    if (adInfo.adType == AdInfo.AdType.NOFILL.value) {// 非降级广告
                                        if (loadListener != null) {
                                            loadListener.onAdError("Request error 8204");
                                        }
                                    } else {
                                        onAdFailed(adInfo);
                                    }
                                } else {
                                    sendTrackingUrls(adInfo.loadTrackingUrls);
                                    if (adInfo.adType == AdInfo.AdType.NOFILL.value) {// 非降级广告
                                        Message msg1 = Message.obtain();
                                        msg1.what = 281;
                                        ksAdData = list.get(0);
                                        msg1.obj = ksAdData;
                                        mainHandler.sendMessage(msg1);
                                    } else {
                                        // Only the first KS ad is cached, in its layer's field.
                                        if (adInfo.adType == AdInfo.AdType.FIRSTAD.value) firstKsAdCache = list.get(0);
                                        else ksAdCache = list.get(0);
                                        if (adInfo.adType == AdInfo.AdType.SUBAD.value) {// 二层广告
                                            subAdState = 1;
                                        } else if (adInfo.adType == AdInfo.AdType.FIRSTAD.value) {// 一层广告
                                            firstAdState = 1;
                                        }
                                        mainHandler.sendEmptyMessage(294);
                                    }
                                }
                            }
                        });
                        // 上报接口请求的监测
                        sendTrackingUrls(this.adInfo.requestTrackingUrls);
                    } catch (Throwable e) {
                        reportError(this.adInfo, "8202 catch", e.toString());
                        if (this.adInfo.adType == AdInfo.AdType.NOFILL.value) {// 非降级广告
                            if (loadListener != null) {
                                loadListener.onAdError("Request error 8202");
                            }
                        } else {
                            onAdFailed(adInfo);
                        }
                    }
                } else {
                    if (this.adInfo.adType == AdInfo.AdType.NOFILL.value) {// 非降级广告
                        if (loadListener != null) {
                            loadListener.onAdError("8201" + " " + "&& init ks failure");
                        }
                    } else {
                        onAdFailed(adInfo);
                    }
                }
            } else if (adInfo.platform.equals("qa_hads")
                    || adInfo.platform.equals("qa_oppo")) {// hads 广告
                try {
                    if (this.adInfo == primaryAdInfo && this.adInfo.hasFallback() && findFallbackAd() != null) {
                        mainHandler.post(new AdLoadTask(secondaryAdInfo));
                    }
                    // A new hads loader replaces any previous one for this instance. Its result
                    // comes back through the listener set below.
                    final com.zenretra.hads.ad.nativead.NativeAdLoader taskLoader = new com.zenretra.hads.ad.nativead.NativeAdLoader(context);
                    hadsLoader = taskLoader;
                    hadsLoader.adSlot = this.adInfo;
                    hadsLoader.listener = new AdCallback() {

                        @Override
                        public void onAdLoaded(NativeAdData nativeAdData) {
                            if (adInfo.adType == AdInfo.AdType.NOFILL.value) {// 非降级广告
                                if (loadListener != null) {
                                    if (nativeAdData != null) {
                                        hadsLoaded = true;
                                        nativeAdData.loader = NativeAdLoader.this;
                                        loadListener.onAdLoaded(nativeAdData);
                                    } else {
                                        loadListener.onAdError("native_error: " + "nativeAdData is empty");
                                    }
                                }
                            } else {
                                NativeAdLoader.this.nativeAdData = nativeAdData;
                                // 二层广告不受非降级广告的影响
                                if (adInfo.adType == AdInfo.AdType.SUBAD.value) {// 二层广告
                                    subHadsLoader = taskLoader;
                                    subNativeAdData = nativeAdData;
                                    subAdState = 1;// 加载成功
                                } else if (adInfo.adType == AdInfo.AdType.FIRSTAD.value) {// 一层广告
                                    firstHadsLoader = taskLoader;
                                    firstNativeAdData = nativeAdData;
                                    firstAdState = 1;// 加载成功
                                }
                                mainHandler.sendEmptyMessage(294);
                            }
                        }

                        @Override
                        public void onAdError(String error) {
                            if (adInfo.adType == AdInfo.AdType.NOFILL.value) {// 非降级广告
                                if (loadListener != null) {
                                    loadListener.onAdError("native_error: " + error);
                                }
                            } else {
                                onAdFailed(adInfo);
                            }
                        }
                    };
                    com.zenretra.hads.ad.nativead.NativeAdLoader loader = hadsLoader;
                    if (loader.adSlot == null) {
                        if (loader.listener != null) {
                            loader.listener.onAdError("adInfo is empty!");
                        }
                    } else {
                        try {
                            AdInfo slot = loader.adSlot;
                            if (slot == null) {
                                if (loader.listener != null) {
                                    loader.listener.onAdError("Request error 5002");
                                }
                                return;
                            }
                            // For qa_hads, the ad is requested directly from the slot's server URL
                            // with an encrypted JSON body. Other platforms routed here, such as
                            // qa_oppo, go through the hads loader's LoadTask.
                            if (slot.platform.equals("qa_hads")) {
                                // 直接向服务端请求广告数据
                                try {
                                    JSONObject payload = new JSONObject();
                                    payload.put(new String(AdKeys.POS_ID_KEY), slot.posId);
                                    payload.put(new String(AdKeys.CLIENT_INFO_KEY), AdConstants.CLIENT_INFO);
                                    String data = CryptoUtils.encrypt(payload.toString());
                                    StringEntity entity = new StringEntity(data, "utf-8");
                                    EventReporter.post(slot.serverUrl, entity, new HadsAdResponseHandler(), loader);
                                    com.zenretra.hads.ad.nativead.NativeAdLoader.reportUrls(slot.requestTrackingUrls);
                                    // Message 153 is queued on the hads loader's own handler 3000
                                    // ms after the request is posted.
                                    loader.handler.sendEmptyMessageDelayed(153, 3000L);
                                } catch (Exception e) {
                                    if (loader.listener != null) {
                                        loader.listener.onAdError("obtain ad error");
                                    }
                                }
                                // This return only ends this AdLoadTask. The server response is
                                // delivered to the response handler passed above.
                                return;
                            }
                            try {
                                Context loaderContext = loader.appContext;
                                try {
                                    if (slot == null) {
                                        if (loader.listener != null) {
                                            loader.listener.onAdError("Request error 5003");
                                        }
                                        return;
                                    }
                                    loader.handler.post(loader.new LoadTask(loaderContext, slot));
                                } catch (Exception e) {
                                    if (loader.listener != null) {
                                        loader.listener.onAdError("Request error 5004");
                                    }
                                }
                            } catch (Exception e) {
                                if (loader.listener != null) {
                                    loader.listener.onAdError("AD Exception");
                                }
                            }
                        } catch (Exception e) {
                            if (loader.listener != null) {
                                loader.listener.onAdError("Request error 5000");
                            }
                        }
                    }

                } catch (Throwable e) {
                    // Unlike the other platforms, no error report is sent here, and the exception
                    // text is passed to the listener.
                    if (this.adInfo.adType == AdInfo.AdType.NOFILL.value) {// 非降级广告
                        if (loadListener != null) {
                            loadListener.onAdError("Request error 8300 \uff1a" + e.toString());
                        }
                    } else {
                        onAdFailed(adInfo);
                    }
                }

            } else if (adInfo.platform.equals("qa_bd")) {// 百度广告
                if (isBaiduSdkPresent()) {
                    try {
                        if (this.adInfo == primaryAdInfo && this.adInfo.hasFallback() && findFallbackAd() != null) {
                            mainHandler.post(new AdLoadTask(secondaryAdInfo));
                        }
                        BDAdConfig adconfig = new BDAdConfig.Builder()
                                .setAppsid(adInfo.appId)
                                .build(context);
                        adconfig.init();

                        // These Baidu permission switches are set before the native manager is
                        // created.
                        MobadsPermissionSettings.setPermissionReadDeviceID(true);
                        MobadsPermissionSettings.setPermissionLocation(true);
                        MobadsPermissionSettings.setPermissionStorage(true);
                        MobadsPermissionSettings.setPermissionAppList(true);

                        baiduSdkManager = new com.baidu.mobads.sdk.api.BaiduNativeManager(
                                context,
                                adInfo.posId);
                    } catch (Throwable e) {
                        // 上报代码位上报
                        reportError(this.adInfo, "8309 catch", e.toString());
                    }
                    // If the init block above threw, the manager may be null. The call below then
                    // throws and lands in the 8310 path.
                    try {
                        RequestParameters rParameters = new RequestParameters.Builder().downloadAppConfirmPolicy(
                                        1)// 设置APP下载二次确认策略
                                .build();
                        baiduSdkManager.loadFeedAd(rParameters, new com.baidu.mobads.sdk.api.BaiduNativeManager.FeedAdListener() {

                            @Override
                            public void onNativeLoad(List<com.baidu.mobads.sdk.api.NativeResponse> ads) {
                                if (ads == null || ads.isEmpty()) {
                                    if (adInfo.adType == AdInfo.AdType.NOFILL.value) {// 非降级广告
                                        if (loadListener != null) {
                                            loadListener.onAdError("baidu: " + "adlist is empty 8308");
                                        }
                                    } else {
                                        onAdFailed(adInfo);
                                    }
                                } else {
                                    sendTrackingUrls(adInfo.loadTrackingUrls);
                                    if (adInfo.adType == AdInfo.AdType.NOFILL.value) {// 非降级广告
                                        Message msg1 = Message.obtain();
                                        msg1.what = 4386;
                                        baiduSdkAdData = ads.get(0);
                                        msg1.obj = baiduSdkAdData;
                                        mainHandler.sendMessage(msg1);
                                    } else {
                                        if (adInfo.adType == AdInfo.AdType.FIRSTAD.value) firstBaiduSdkAdCache = ads.get(0);
                                        else baiduSdkAdCache = ads.get(0);
                                        if (adInfo.adType == AdInfo.AdType.SUBAD.value) {// 二层广告
                                            subAdState = 1;
                                        } else if (adInfo.adType == AdInfo.AdType.FIRSTAD.value) {// 一层广告
                                            firstAdState = 1;
                                        }
                                        mainHandler.sendEmptyMessage(294);
                                    }
                                }
                            }

                            @Override
                            public void onNoAd(int code, String msg) {
                                reportError(adInfo, "8306 catch", code + "&&" + msg);
                                if (adInfo.adType == AdInfo.AdType.NOFILL.value) {// 非降级广告
                                    if (loadListener != null) {
                                        loadListener.onAdError("Request error 8306 onNativeFail;" + " " + "message:" + code + "&&" + msg);
                                    }
                                } else {
                                    onAdFailed(adInfo);
                                }
                            }

                            @Override
                            public void onNativeFail(int code, String msg) {
                                reportError(adInfo, "8307 catch", code + "&&" + msg);
                                if (adInfo.adType == AdInfo.AdType.NOFILL.value) {// 非降级广告
                                    if (loadListener != null) {
                                        loadListener.onAdError("Request error 8307 onNativeFail;" + " " + "message:" + code + "&&" + msg);
                                    }
                                } else {
                                    onAdFailed(adInfo);
                                }
                            }

                            @Override
                            public void onVideoDownloadSuccess() {
                            }

                            @Override
                            public void onVideoDownloadFailed() {
                            }

                            @Override
                            public void onLpClosed() {
                            }
                        });
                        // 上报接口请求的监测
                        sendTrackingUrls(this.adInfo.requestTrackingUrls);
                    } catch (Throwable e) {
                        reportError(this.adInfo, "8310 catch", e.toString());
                        if (this.adInfo.adType == AdInfo.AdType.NOFILL.value) {// 非降级广告
                            if (loadListener != null) {
                                loadListener.onAdError("Request error 8310");
                            }
                        } else {
                            onAdFailed(adInfo);
                        }
                    }
                } else {
                    try {
                        if (this.adInfo == primaryAdInfo && this.adInfo.hasFallback() && findFallbackAd() != null) {
                            mainHandler.post(new AdLoadTask(secondaryAdInfo));
                        }
                        AdView.setAppSid(context, adInfo.appId);
                        baiduFeedManager = new BaiduNativeManager(context, adInfo.posId);
                    } catch (Throwable e) {
                        // 上报代码位上报
                        reportError(this.adInfo, "8300 catch", e.toString());
                    }
                    // As in the newer SDK branch, a null manager left by a failed init throws here
                    // and ends in the 8304 path.
                    try {
                        com.baidu.mobad.feeds.RequestParameters rParameters = new com.baidu.mobad.feeds.RequestParameters.Builder().downloadAppConfirmPolicy(
                                        1)// 设置APP下载二次确认策略
                                .build();
                        baiduFeedManager.loadFeedAd(rParameters, new BaiduNativeManager.FeedAdListener() {

                            public void onNativeLoad(List<NativeResponse> ads) {
                                if (ads == null || ads.isEmpty()) {
                                    if (adInfo.adType == AdInfo.AdType.NOFILL.value) {// 非降级广告
                                        if (loadListener != null) {
                                            loadListener.onAdError("baidu: " + "adlist is empty 8301");
                                        }
                                    } else {
                                        onAdFailed(adInfo);
                                    }
                                } else {
                                    sendTrackingUrls(adInfo.loadTrackingUrls);
                                    if (adInfo.adType == AdInfo.AdType.NOFILL.value) {// 非降级广告
                                        Message msg1 = Message.obtain();
                                        msg1.what = 4386;
                                        baiduAdData = ads.get(0);
                                        msg1.obj = baiduAdData;
                                        mainHandler.sendMessage(msg1);
                                    } else {
                                        if (adInfo.adType == AdInfo.AdType.FIRSTAD.value) firstBaiduAdCache = ads.get(0);
                                        else baiduAdCache = ads.get(0);
                                        if (adInfo.adType == AdInfo.AdType.SUBAD.value) {// 二层广告
                                            subAdState = 1;
                                        } else if (adInfo.adType == AdInfo.AdType.FIRSTAD.value) {// 一层广告
                                            firstAdState = 1;
                                        }
                                        mainHandler.sendEmptyMessage(294);
                                    }
                                }
                            }

                            public void onNativeFail(NativeErrorCode code) {
                                reportError(adInfo, "8303 catch", code.name());
                                if (adInfo.adType == AdInfo.AdType.NOFILL.value) {// 非降级广告
                                    if (loadListener != null) {
                                        loadListener.onAdError("Request error 8303 onNativeFail;" + " " + "message:" + code.name());
                                    }
                                } else {
                                    onAdFailed(adInfo);
                                }
                            }

                            public void onVideoDownloadSuccess() {
                            }

                            public void onVideoDownloadFailed() {
                            }

                            public void onLpClosed() {
                            }
                        });
                        // 上报接口请求的监测
                        sendTrackingUrls(this.adInfo.requestTrackingUrls);
                    } catch (Throwable e) {
                        reportError(this.adInfo, "8304 catch", e.toString());
                        if (this.adInfo.adType == AdInfo.AdType.NOFILL.value) {// 非降级广告
                            if (loadListener != null) {
                                loadListener.onAdError("Request error 8304");
                            }
                        } else {
                            onAdFailed(adInfo);
                        }
                    }
                }
            } else {
                if (loadListener != null) {
                    loadListener.onAdError("Request error 8008");
                }
            }
        }
    }
    // endregion

    // region Utilities.
    /**
     * 更新百度自定义下载按钮
     */
    public final void updateDownloadStatus(NativeResponse baiduNativeData) {
        try {
            int progress = baiduNativeData.getDownloadStatus();
            if (progress < 0) {// 未开始
                if (baiduNativeData.isDownloadApp()) {
                    if (interactionListener != null) {
                        interactionListener.onDownloadStatus(true, 0, 0);
                    }
                } else {
                    if (interactionListener != null) {
                        interactionListener.onDownloadStatus(false, 0, 0);
                    }
                }
            } else if (progress < 101) {// 下载中，此时0-100为下载进度
                if (interactionListener != null) {
                    interactionListener.onDownloadStatus(true, 4, progress);
                }
            } else if (progress == 101) {// 下载完成，等待安装
                if (baiduNativeData.isDownloadApp()) {
                    if (interactionListener != null) {
                        interactionListener.onDownloadStatus(true, 8, 0);
                    }
                } else {
                    if (interactionListener != null) {
                        interactionListener.onDownloadStatus(false, 0, 0);
                    }
                }
            } else if (progress == 102) {// 安装完成
                // Installed is reported with status 1, as in the KS mapping.
                if (interactionListener != null) {
                    interactionListener.onDownloadStatus(true, 1, 0);
                }
            } else if (progress == 104) {// 下载失败
                if (interactionListener != null) {
                    interactionListener.onDownloadStatus(true, 16, 0);
                }
            }
        } catch (Throwable e) {
            if (interactionListener != null) {
                interactionListener.onAdError("button status error 6005 " + e.getMessage());
            }
        }
    }

    /**
     * 更新百度自定义的下载按钮
     */
    public final void updateDownloadStatus(com.baidu.mobads.sdk.api.NativeResponse baiduNativeData) {
        try {
            int progress = baiduNativeData.getDownloadStatus();
            if (progress < 0) {// 未开始
                if (baiduNativeData.isNeedDownloadApp()) {
                    if (interactionListener != null) {
                        interactionListener.onDownloadStatus(true, 0, 0);
                    }
                } else {
                    if (interactionListener != null) {
                        interactionListener.onDownloadStatus(false, 0, 0);
                    }
                }
            } else if (progress < 101) {// 下载中，此时0-100为下载进度
                if (interactionListener != null) {
                    interactionListener.onDownloadStatus(true, 4, progress);
                }
            } else if (progress == 101) {// 下载完成，等待安装
                if (baiduNativeData.isNeedDownloadApp()) {
                    if (interactionListener != null) {
                        interactionListener.onDownloadStatus(true, 8, 0);
                    }
                } else {
                    if (interactionListener != null) {
                        interactionListener.onDownloadStatus(false, 0, 0);
                    }
                }
            } else if (progress == 102) {// 安装完成
                if (interactionListener != null) {
                    interactionListener.onDownloadStatus(true, 1, 0);
                }
            } else if (progress == 104) {// 下载失败
                if (interactionListener != null) {
                    interactionListener.onDownloadStatus(true, 16, 0);
                }
            }
        } catch (Throwable e) {
            if (interactionListener != null) {
                interactionListener.onAdError("button status error 6005 " + e.getMessage());
            }
        }
    }

    /**
     * An ad counts as an app ad only when version, publisher, privacy link and permission link are
     * all non-empty. Any exception counts as a non-app ad.
     */
    private static boolean isAppNativeAd(NativeResponse baiduNativeData) {
        try {
            if (TextUtils.isEmpty(baiduNativeData.getAppVersion())) {
                return false;
            } else if (TextUtils.isEmpty(baiduNativeData.getPublisher())) {
                return false;
            } else if (TextUtils.isEmpty(baiduNativeData.getAppPrivacyLink())) {
                return false;
            } else if (TextUtils.isEmpty(baiduNativeData.getAppPermissionLink())) {
                return false;
            } else {
                return true;
            }
        } catch (Throwable t) {
            return false;
        }
    }

    private static boolean isAppNativeAd(com.baidu.mobads.sdk.api.NativeResponse baiduSdkNativeData) {
        try {
            if (TextUtils.isEmpty(baiduSdkNativeData.getAppVersion())) {
                return false;
            } else if (TextUtils.isEmpty(baiduSdkNativeData.getPublisher())) {
                return false;
            } else if (TextUtils.isEmpty(baiduSdkNativeData.getAppPrivacyLink())) {
                return false;
            } else if (TextUtils.isEmpty(baiduSdkNativeData.getAppPermissionLink())) {
                return false;
            } else {
                return true;
            }
        } catch (Throwable t) {
            return false;
        }
    }

    /**
     * The report URL is always taken from primaryAdInfo, whichever ad failed, so primaryAdInfo
     * must already be set. Nothing is sent when the URL, adId, code or message is empty or null,
     * and any failure while sending is swallowed.
     */
    final void reportError(AdInfo adInfo, String tipCode, String tipMsg) {
        if (adInfo != null) {
            if (!TextUtils.isEmpty(this.primaryAdInfo.errorReportUrl)) {
                try {
                    if (!TextUtils.isEmpty(this.adId) && tipCode != null && tipMsg != null) {
                        JSONObject payload = new JSONObject();
                        payload.put("adId", adId);
                        payload.put("dspType", adInfo.platform);
                        payload.put("errorCode", tipCode);
                        payload.put("errorMsg", tipMsg);
                        // The payload is encrypted first and then URL-encoded, because it travels
                        // as the single query parameter "data".
                        String data = CryptoUtils.encrypt(payload.toString());
                        data = URLEncoder.encode(data);
                        String url = this.primaryAdInfo.errorReportUrl + "?data=" + data;
                        ArrayList<String> urls = new ArrayList<>();
                        urls.add(url);
                        sendTrackingUrls(urls);
                    }
                } catch (Throwable e) {
                }
            }
        }
    }

    /**
     * 填充时间埋点
     */
    private static String fillEventTime(String url) {
        // One timestamp is used for both placeholders, so the end time is always later than the
        // start time. String.replace swaps every occurrence of a placeholder.
        long timestamp = System.currentTimeMillis();
        try {
            if (url.contains("__EVENT_TIME_START__")) {
                url = url.replace("__EVENT_TIME_START__", String.valueOf(
                        timestamp));
            }
        } catch (Throwable t) {
            return url;
        }
        try {
            // 结束时间在开始时间上增加一个随机偏移
            int offsetMillis = new Random().nextInt(60) + 5;
            if (url.contains("__EVENT_TIME_END__")) {
                url = url.replace("__EVENT_TIME_END__", String.valueOf(
                        timestamp + offsetMillis));
            }
        } catch (Throwable t) {
        }
        return url;
    }

    /**
     * 上报监测函数
     */
    static void sendTrackingUrls(List<String> urls) {
        // A null list, or an exception on any URL, ends the loop quietly. URLs after the failing
        // one are not sent.
        try {
            for (String url : urls) {
                url = fillEventTime(url);
                EventReporter.report(url,
                        261,
                        new HadsEventPayload(),
                        null);
            }
        } catch (Throwable t) {
        }
    }
    // endregion

    // region Attributes specific to the GDT platform.
    private NativeUnifiedAD gdtNativeAd;
    NativeUnifiedADData gdtAdData;
    private MediaView mediaView;
    // endregion

    public final void resumeAd() {
        // Only GDT ad data is resumed. The other platforms need no resume call here.
        if (gdtAdData != null) {
            gdtAdData.resume();
        }
    }

    /**
     * Only GDT data is destroyed here. The hads loader is only dropped, and the KS and Baidu data
     * fields are left as they are.
     */
    public final void destroyAd() {
        if (gdtAdData != null) {
            gdtAdData.destroy();
        }
        if (hadsLoader != null) {
            hadsLoader = null;
        }
    }

    // region Attributes specific to the KS platform.
    KsNativeAd ksAdCache;
    KsNativeAd firstKsAdCache;
    KsNativeAd ksAdData;
    // endregion

    // region Attributes specific to the Hads platform.
    private com.zenretra.hads.ad.nativead.NativeAdLoader hadsLoader;
    NativeAdData nativeAdData;
    boolean hadsLoaded = false;
    private com.zenretra.hads.ad.nativead.NativeAdLoader subHadsLoader;
    private com.zenretra.hads.ad.nativead.NativeAdLoader firstHadsLoader;
    NativeAdData subNativeAdData;
    NativeAdData firstNativeAdData;
    // endregion

    // region Attributes specific to the Baidu platform.
    com.baidu.mobads.sdk.api.NativeResponse baiduSdkAdCache;
    com.baidu.mobads.sdk.api.NativeResponse firstBaiduSdkAdCache;
    com.baidu.mobads.sdk.api.NativeResponse baiduSdkAdData;
    private com.baidu.mobads.sdk.api.BaiduNativeManager baiduSdkManager;
    NativeResponse baiduAdData;
    private BaiduNativeManager baiduFeedManager;
    NativeResponse baiduAdCache;
    NativeResponse firstBaiduAdCache;
    // endregion

    private NativeAdData resultAd;
}
