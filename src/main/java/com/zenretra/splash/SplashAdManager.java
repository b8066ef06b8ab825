package com.zenretra.splash;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.mobads.AdSettings;
import com.baidu.mobads.AdView;
import com.baidu.mobads.SplashAd;
import com.baidu.mobads.SplashAdListener;
import com.baidu.mobads.sdk.api.BDAdConfig;
import com.baidu.mobads.sdk.api.MobadsPermissionSettings;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.api.SdkConfig;
import com.oppo.mobad.api.MobAdManager;
import com.oppo.mobad.api.listener.IInitListener;
import com.oppo.mobad.api.listener.ISplashAdListener;
import com.oppo.mobad.api.params.SplashAdParams;
import com.zenretra.R;
import com.zenretra.ads.base.SdkConfig2;
import com.zenretra.ads.base.SdkConfigCallback;
import com.zenretra.ads.model.AdInfo;
import com.zenretra.ads.model.AdInfo.AdType;
import com.zenretra.ads.view.SplashLayout;
import com.zenretra.base.net.EventReporter;
import com.zenretra.base.crypto.CryptoUtils;
import com.zenretra.base.util.DisplayUtil;
import com.zenretra.common.util.MessageFactory;
import com.zenretra.hads.ad.splash.HadsAd;
import com.zenretra.hads.ad.splash.HadsAdListener;
import com.zenretra.hads.common.data.HadsEventPayload;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.status.SDKStatus;
import com.qq.e.comm.util.AdError;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONObject;

public final class SplashAdManager extends SdkConfig2 {

    public AdInfo primaryAd;
    private AdInfo backupAd = null;
    public SplashLayout splashLayout;

    public SplashAD gdtSplashAd;
    public SplashAD gdtFirstSplashAd;

    // A backup of the same platform keeps its own object, so loading it leaves the primary's in place.
    public KsSplashScreenAd ksSplashAd, ksBackupSplashAd;

    public HadsAd hadsAd, hadsBackupAd;

    public SplashAd baiduSplashAd, baiduBackupSplashAd;
    public com.baidu.mobads.sdk.api.SplashAd baiduSplashAdV2, baiduBackupSplashAdV2;

    public com.oppo.mobad.api.ad.SplashAd oppoSplashAd;

    public ViewGroup adContainer;

 

    private String slotId;
    private long timeout;
    public boolean preloadMode = false;

    public SplashAdCallback listener;
    public AdInfo shownAd = null;

    public boolean adReady = false;
    public boolean ksLoaded = false;
    public boolean oppoInited = false;
    public boolean gdtLoaded = false;
    public boolean baiduLoaded=false;
    public WeakReference<Context> contextRef;


    /**
     * Always builds a preload manager with no container and skipAddView set, so showAd never
     * attaches the layout for it. Up to three triggers can call startRequest: config ready, config
     * error and a 1 s timer. The requestStarted flag makes every call after the first a no-op.
     */
    private SplashAdManager(Context context, String adid, SplashAdCallback callback, long timeout) {
        this.contextRef = new WeakReference<>(context);
        this.adContainer = null;
        this.listener = callback;
        this.slotId = adid;
        this.preloadMode = true;
        this.timeout = timeout;
        this.skipAddView = true;

        splashLayout = new SplashLayout(context);
        // Must be set before startRequest can run, because startRequest measures its 1000 ms
        // budget from here.
        this.startTime = System.currentTimeMillis();

        // A state 8 report goes out on every construction, before any request starts.
        reportFail(8);
        if (sdkReady) {
            startRequest();
        } else {
            // This is a static field, so each new manager replaces the callback of the previous
            // one.
            SdkConfig2.configCallback = new SdkConfigCallback() {
                @Override
                public void onConfigReady() {
                    startRequest();
                }

                @Override
                public void onConfigError() {
                    startRequest();
                }
            };
            // Starts the request after 1 s even if neither config callback ever fires.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startRequest();
                }
            }, 1000);
        }

    }

    /**
     * Runs at most once, whichever trigger arrives first. With a filled cache it uses the entry at
     * once. Otherwise it retries only if no more than 1000 ms have passed since construction. It
     * waits until the 1000 ms mark, but never less than 200 ms. Example: 300 ms elapsed waits 700
     * ms; 850 ms elapsed waits 200 ms, ending at 1050 ms.
     */
    private void startRequest() {
        if (!requestStarted) {
            requestStarted = true;
            if (adCache != null && adCache.size() > 0) {
                try {
                    // A null cache entry or a null adInfo throws here and is reported as error
                    // 1000 by the catch.
                    primaryAd = adCache.get(slotId + "_splash").adInfo;
                    // The backup must be chosen before prepareAd, because each load method starts
                    // loadBackupAd right after loading a primary ad.
                    if (primaryAd.isPrimary()) this.findBackupAd(primaryAd);
                    prepareAd(primaryAd);
                } catch (Throwable e) {
                    if (listener != null)
                        listener.onAdError("Request error 1000");
                    reportFail(7);
                }
            } else {
                Long curTime = System.currentTimeMillis();
                long spaceTime = curTime - startTime;
                // A negative gap means the clock moved backward; it is treated like running past
                // the 1000 ms budget.
                if (spaceTime < 0L || spaceTime > 1000L) {
                    if (listener != null)
                        listener.onAdError("Request error 1001");
                    reportFail(7);
                } else {
                    // The fallback timer fires at about 1000 ms, so that path always lands in the
                    // 200 ms branch below.
                    if ((1000 - spaceTime) > 200) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                initSdk(contextRef.get());
                                if (adCache != null && adCache.size() > 0) {
                                    try {
                                        primaryAd = adCache.get(slotId + "_splash").adInfo;
                                        if (primaryAd.isPrimary()) findBackupAd(primaryAd);
                                        prepareAd(primaryAd);
                                    } catch (Throwable e) {
                                        if (listener != null)
                                            listener.onAdError("Request error 10000");
                                        reportFail(7);
                                    }
                                } else {
                                    if (listener != null)
                                        listener.onAdError("Request error 10011");
                                    reportFail(7);
                                }
                            }
                        }, 1000 - spaceTime);
                    } else {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                initSdk(contextRef.get());
                                if (adCache != null && adCache.size() > 0) {
                                    try {
                                        primaryAd = adCache.get(slotId + "_splash").adInfo;
                                        if (primaryAd.isPrimary())
                                            findBackupAd(primaryAd);
                                        prepareAd(primaryAd);
                                    } catch (Throwable e) {
                                        if (listener != null)
                                            listener.onAdError("Request error 10000");
                                        reportFail(7);
                                    }
                                } else {
                                    if (listener != null)
                                        listener.onAdError("Request error 10011");
                                    reportFail(7);
                                }
                            }
                        }, 200);
                    }
                }
            }
        }
    }

    /**
     * A null ad reports error 1002 without starting a request.
     */
    private void prepareAd(AdInfo ad) {
        if (ad != null) {
            requestSdkAd(SplashAdManager.this, ad.sdkName, "_splash", listener);
        } else {
            if (listener != null)
                listener.onAdError("Request error 1002");
        }
    }

    //重写父类方法，加入广告容器并按平台加载广告
    @Override
    protected void showAd() {
        // The layout is attached only when a container exists and skipAddView is false.
        if (adContainer != null && !skipAddView) {
            try {
                splashLayout.configure(primaryAd.width, primaryAd.height, primaryAd.dspType);
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                );
                //加到广告容器中，准备播放广告
                if (splashLayout != null) {
                    // The layout is cleared and detached from any earlier parent first; adding a
                    // view that still has a parent throws.
                    splashLayout.removeAllViews();
                    if (splashLayout.getParent() != null)
                        ((ViewGroup) splashLayout.getParent()).removeView(splashLayout);
                    adContainer.addView(splashLayout, layoutParams);
                }

            } catch (Exception e) {
                reportAdError(primaryAd, "1019 catch", e.toString());
                if (listener != null)
                    listener.onAdError("add view error");
                return;
            }
        }
        // The ad is loaded by dspType; an unknown type reports error 1004.
        if (primaryAd == null) {
            if (listener != null)
                listener.onAdError("Request error 1003");

        } else if (primaryAd.dspType.equals("qa_hads")) {
            loadHadsAd(primaryAd);
        } else if (primaryAd.dspType.equals("qa_gdt")) {
            loadGdtAd(primaryAd);

        } else if (primaryAd.dspType.equals("qa_oppo")) {
            // The SDK is initialized once per process through oppoInitialized. In preload mode a
            // successful init only marks the slot ready; loading the ad is left to a later
            // loadOppoAd call.
            if (!oppoInitialized) {
                try {
                    MobAdManager.getInstance().init(contextRef.get(), primaryAd.appId, new IInitListener() {
                        @Override
                        public void onSuccess() {
                            oppoInitialized = true;
                            if (preloadMode) {
                                oppoInited = true;
                                readyReported = true;
                                if (listener != null)
                                    listener.onAdReady();
                            } else {
                                loadOppoAd(primaryAd);
                            }
                        }

                        @Override
                        public void onFailed(String s) {
                            if (listener != null)
                                listener.onAdError("oppo no init");
                        }
                    });
                } catch (Throwable e) {
                    e.printStackTrace();
                    if (listener != null)
                        listener.onAdError("oppo no init");
                }
            } else {
                if (preloadMode) {
                    oppoInited = true;
                    readyReported = true;
                    if (listener != null)
                        listener.onAdReady();
                } else {
                    loadOppoAd(primaryAd);
                }
            }

        } else if (primaryAd.dspType.equals("qa_bd")) {
            loadBaiduAd(primaryAd);
        } else if (primaryAd.dspType.equals("qa_ks")) {
            loadKsAd(primaryAd);

        } else {
            if (listener != null)
                listener.onAdError("Request error 1004");
        }
    }

    /**
     * Initializes KsAdSDK on every call. If init returns false or throws, the result is a "ks init
     * error". A non-numeric posId fails Long.parseLong and is reported as "ks splash error".
     */
    private void loadKsAd(final AdInfo adInfo) {
        boolean isInit = false;
        try {
            isInit = KsAdSDK.init(contextRef.get(), new SdkConfig
                    .Builder()
                    .appId(adInfo.appId)
                    .showNotification(true)
                    .build());
        } catch (Throwable e) {
        }
        if (isInit) {
            try {
                final KsScene scene = new KsScene.Builder(Long.parseLong(adInfo.posId)).build();
                KsAdSDK.getLoadManager().loadSplashScreenAd(scene, new KsLoadManager.SplashScreenAdListener() {
                    @Override
                    public void onError(int errcode, String errMsg) {
                        reportAdError(adInfo, String.valueOf(errcode), errMsg);
                        notifyResult(adInfo, errcode + "&&" + errMsg);
                    }

                    @Override
                    public void onRequestResult(int adNum) {

                    }

                    @Override
                    public void onSplashScreenAdLoad(@NonNull KsSplashScreenAd ad) {
                        sendTrackingUrls(adInfo.loadedUrls);
                        if (adInfo.isPrimary()) ksSplashAd = ad;
                        else ksBackupSplashAd = ad;
                        ksLoaded = true;
                        // Ads of NOFILL type skip the primary/backup race: they report ready at
                        // once and are shown unless preloading. Every other type records its
                        // status and lets the handler decide.
                        if (adInfo.adTypeCode == AdType.NOFILL.code) {
                            readyReported = true;
                            if (listener != null)
                                listener.onAdReady();
                            if (!preloadMode)
                                displayAd(adInfo);
                        } else {
                            if (adInfo.isPrimary()) {
                                primaryStatus = 1;
                            } else {
                                backupStatus = 1;
                            }
                            // Posting to the main-looper handler keeps the decision on one thread,
                            // in arrival order, whichever SDK thread delivered the callback.
                            messageHandler.sendEmptyMessage(293);
                        }
                    }
                });
                // Request tracking is sent after the load call is issued, not after a result
                // arrives.
                sendTrackingUrls(adInfo.requestUrls);

            } catch (Throwable e) {
                reportAdError(adInfo, "1018 catch", e.toString());
                notifyResult(adInfo, "ks splash error");
            }
        } else {
            reportAdError(adInfo, "ks error", "ks sdk init error");
            notifyResult(adInfo, "ks init error");
        }
        // For a primary ad the backup load starts here whatever the primary's outcome, so both
        // load in parallel.
        if (adInfo.isPrimary())
            loadBackupAd();
    }

    /**
     * Uses the newer API when BDAdConfig can be loaded, and otherwise the older constructor found
     * by reflection. displayAd makes the same check, so it shows the instance that was loaded
     * here.
     */
    private void loadBaiduAd(final AdInfo adInfo) {
        if (isBaiduSdkPresent()) {
            try {
                new BDAdConfig.Builder()
                        //设置AppSID
                        .setAppsid(adInfo.appId)
                        .build(contextRef.get())
                        .init();

                // All four permissions are granted to the SDK before the ad is created.
                MobadsPermissionSettings.setPermissionReadDeviceID(true);
                MobadsPermissionSettings.setPermissionLocation(true);
                MobadsPermissionSettings.setPermissionStorage(true);
                MobadsPermissionSettings.setPermissionAppList(true);
                //创建开屏广告监听器
                com.baidu.mobads.sdk.api.SplashLpCloseListener splashListener = new com.baidu.mobads.sdk.api.SplashLpCloseListener() {

                    @Override
                    public void onADLoaded() {
                        baiduLoaded = true;
                        sendTrackingUrls(adInfo.loadedUrls);
                        if (adInfo.adTypeCode == AdType.NOFILL.code) {
                            readyReported = true;
                            if (SplashAdManager.this.listener != null)
                                SplashAdManager.this.listener.onAdReady();
                            if (!preloadMode)
                                displayAd(adInfo);
                        } else {
                            if (adInfo.isPrimary()) {
                                primaryStatus = 1;
                            } else {
                                backupStatus = 1;
                            }
                            messageHandler.sendEmptyMessage(293);
                        }
                    }

                    @Override
                    public void onLpClosed() {

                    }

                    @Override
                    public void onAdPresent() {
                        if (listener != null)
                            listener.onAdShow();
                        sendTrackingUrls(adInfo.showUrls);

                        sendTrackingUrls(adInfo.exposureUrls);

                    }

                    @Override
                    public void onAdDismissed() {
                        if (listener != null)
                            listener.onAdDismiss();
                    }

                    @Override
                    public void onAdFailed(String error) {
                        notifyResult(adInfo, error);
                    }

                    @Override
                    public void onAdClick() {
                        if (listener != null)
                            listener.onAdClick();
                        if (splashLayout != null) {
                            try {
                                ArrayList<String> urlList = new ArrayList<>();
                                // Each click URL gets bt=1 or bt=0 from splashLayout.btFlag. It is
                                // appended with "&", so the URL is expected to carry a query
                                // string already.
                                int bt = splashLayout.btFlag ? 1 : 0;
                                for (int i = 0; i < adInfo.clickUrls.size(); i++) {
                                    urlList.add(adInfo.clickUrls.get(i) + "&bt=" + bt);
                                }
                                sendTrackingUrls(urlList);
                            } catch (Throwable e) {
                            }
                        }
                    }
                };
                // Any timeout outside 3000..5000 ms becomes 4200. Example: 2000 becomes 4200,
                // while 3000 and 5000 are kept. The field itself is rewritten, so every later load
                // in this manager uses the clamped value.
                if (timeout < 3000L || timeout > 5000L) {
                    timeout = 4200L;
                }

                final RequestParameters requestParameters = new RequestParameters.Builder()
                        .addExtra("timeout", "" + timeout)
                        .addExtra("fetchAd", "false")
                        .build();
                com.baidu.mobads.sdk.api.SplashAd baiduAd = new com.baidu.mobads.sdk.api.SplashAd(contextRef.get(), adInfo.posId, requestParameters, splashListener);
                if (adInfo.isPrimary()) baiduSplashAdV2 = baiduAd;
                else baiduBackupSplashAdV2 = baiduAd;
                baiduAd.load();
                sendTrackingUrls(adInfo.requestUrls);

            } catch (Throwable e) {
                reportAdError(adInfo, "1202 catch", e.toString());
                notifyResult(adInfo, "Request error 1202");

            }
            if (adInfo.isPrimary())
                loadBackupAd();
        } else {
            try {
                AdView.setAppSid(contextRef.get(), adInfo.appId);
                final com.baidu.mobad.feeds.RequestParameters requestParameters = new com.baidu.mobad.feeds.RequestParameters.Builder()
                        .build();
                com.baidu.mobads.SplashLpCloseListener splashListener = new com.baidu.mobads.SplashLpCloseListener() {

                    @Override
                    public void onADLoaded() {
                        baiduLoaded = true;
                        sendTrackingUrls(adInfo.loadedUrls);
                        if (adInfo.adTypeCode == AdType.NOFILL.code) {
                            readyReported = true;
                            if (SplashAdManager.this.listener != null)
                                SplashAdManager.this.listener.onAdReady();
                            if (!preloadMode)
                                displayAd(adInfo);
                        } else {
                            if (adInfo.isPrimary()) {
                                primaryStatus = 1;
                            } else {
                                backupStatus = 1;
                            }
                            messageHandler.sendEmptyMessage(293);
                        }
                    }

                    @Override
                    public void onLpClosed() {

                    }

                    @Override
                    public void onAdPresent() {
                        if (listener != null)
                            listener.onAdShow();

                        sendTrackingUrls(adInfo.showUrls);

                        sendTrackingUrls(adInfo.exposureUrls);

                    }

                    @Override
                    public void onAdDismissed() {
                        if (listener != null)
                            listener.onAdDismiss();
                    }

                    @Override
                    public void onAdFailed(String error) {
                        notifyResult(adInfo, error);
                    }

                    @Override
                    public void onAdClick() {
                        if (listener != null)
                            listener.onAdClick();
                        if (splashLayout != null) {
                            try {
                                ArrayList<String> urlList = new ArrayList<>();
                                int bt = splashLayout.btFlag ? 1 : 0;
                                for (int i = 0; i < adInfo.clickUrls.size(); i++) {
                                    urlList.add(adInfo.clickUrls.get(i) + "&bt=" + bt);
                                }
                                sendTrackingUrls(urlList);
                            } catch (Throwable e) {
                            }
                        }
                    }
                };
                // Same clamp as the other SDK path; the value is passed as an int constructor
                // argument below.
                if (timeout < 3000L || timeout > 5000L) {
                    timeout = 4200L;
                }
                SplashAd baiduAd;
                // The version cutoff picks between the 9-argument and 8-argument constructor.
                // Reflection lets one build work against either signature.
                if (AdSettings.getSDKVersion() > 8.8361) {
                    baiduAd = (SplashAd) Class.forName("com.baidu.mobads.SplashAd").getConstructor(new Class[]{Context.class, ViewGroup.class, SplashAdListener.class, String.class, Boolean.TYPE, com.baidu.mobad.feeds.RequestParameters.class, Integer.TYPE, Boolean.TYPE, Boolean.TYPE}).newInstance(new Object[]{contextRef.get(), splashLayout, splashListener, adInfo.posId, true, requestParameters, (int) timeout, false, false});

                } else {
                    baiduAd = (SplashAd) Class.forName("com.baidu.mobads.SplashAd").getConstructor(new Class[]{Context.class, ViewGroup.class, SplashAdListener.class, String.class, Boolean.TYPE, com.baidu.mobad.feeds.RequestParameters.class, Integer.TYPE, Boolean.TYPE}).newInstance(new Object[]{contextRef.get(), splashLayout, splashListener, adInfo.posId, true, requestParameters, (int) timeout, false});
                }
                if (adInfo.isPrimary()) baiduSplashAd = baiduAd;
                else baiduBackupSplashAd = baiduAd;
                baiduAd.load();
                sendTrackingUrls(adInfo.requestUrls);
            } catch (Throwable e) {
                reportAdError(adInfo, "1201 catch", e.toString());
                notifyResult(adInfo, "Request error 1201");
            }
            if (adInfo.isPrimary())
                loadBackupAd();
        }
    }

    /**
     * True only when the class can be loaded; any throwable counts as absent.
     */
    public static boolean isBaiduSdkPresent() {
        boolean present = false;
        try {
            present = (Class.forName("com.baidu.mobads.sdk.api.BDAdConfig") != null);
        } catch (Throwable e) {
        }
        return present;
    }


    /**
     * The oppo path bypasses the primary/backup race: errors go straight to the listener and never
     * to notifyResult. The context is cast to Activity, so any other context throws and is
     * reported as error 1005.
     */
    public void loadOppoAd(final AdInfo adInfo) {
        try {
            SplashAdParams splashAdParams = new SplashAdParams.Builder()
                    .setFetchTimeout(timeout)
                    .setShowPreLoadPage(false)
                    .build();
            ISplashAdListener iSplashAdListener = new ISplashAdListener() {
                @Override
                public void onAdDismissed() {
                    if (listener != null) listener.onAdDismiss();
                }

                @Override
                public void onAdShow() {
                    if (listener != null) {
                        // Outside preload mode, readiness is only announced when the ad is shown.
                        // The loaded, show and exposure tracking are all sent together at that
                        // moment.
                        if (preloadMode) {
                            listener.onAdShow();
                        } else {
                            readyReported = true;
                            listener.onAdReady();
                            listener.onAdShow();
                        }
                    }
                    //上报
                    sendTrackingUrls(adInfo.loadedUrls);
                    sendTrackingUrls(adInfo.showUrls);
                    sendTrackingUrls(adInfo.exposureUrls);
                }

                @Override
                public void onAdFailed(String error) {
                    reportAdError(adInfo, "oppo adFailed", error);
                    if (listener != null) listener.onAdError(error);
                }

                @Override
                public void onAdClick() {
                    if (listener != null) listener.onAdClick();
                    //上报
                    if (splashLayout != null) {
                        try {
                            ArrayList<String> urlList = new ArrayList<>();
                            int bt = splashLayout.btFlag ? 1 : 0;
                            for (int i = 0; i < adInfo.clickUrls.size(); i++) {
                                urlList.add(adInfo.clickUrls.get(i) + "&bt=" + bt);
                            }
                            sendTrackingUrls(urlList);
                        } catch (Throwable e) {
                        }
                    }
                }
            };
            //开屏展示
            oppoSplashAd = new com.oppo.mobad.api.ad.SplashAd((Activity) contextRef.get(), adInfo.posId, iSplashAdListener, splashAdParams);
            sendTrackingUrls(adInfo.requestUrls);

        } catch (Throwable e) {
            reportAdError(adInfo, "1008 catch", e.toString());
            if (listener != null)
                listener.onAdError("Request error 1005");
        }
    }

    /**
     * Init runs only when the integration version is at least 1080; an init failure is reported
     * but loading still goes ahead. NOFILL and SUBAD ads share gdtSplashAd, FIRSTAD uses
     * gdtFirstSplashAd, and displayAd picks the same field by the same rule. fetchAdOnly loads
     * without showing; showAd is called later from displayAd.
     */
    private void loadGdtAd(final AdInfo adInfo) {
        try {
            //初始化广点通
            if (DisplayUtil.parseVersion(SDKStatus.getIntegrationSDKVersion()) >= 1080) {
                GDTADManager.getInstance().initWith(contextRef.get().getApplicationContext(), adInfo.appId);
            }
        } catch (Throwable e) {
            reportAdError(adInfo, "1006 catch", e.toString());
        }
        try {
            // A collected context makes get() return null; the exception lands in the outer catch
            // as "request data error".
            final TextView view = new TextView(contextRef.get().getApplicationContext());
            // Styling is applied only when a skip view will be passed; otherwise the SDK gets null
            // as the skip view.
            if (adInfo.showSkipButton) {
                view.setBackgroundResource(R.drawable.qa_amp_background_circle);
                view.setTextColor(Color.WHITE);
                view.setTextSize(14);
            }
            //创建开屏广告监听器
            SplashADListener listener = new SplashADListener() {
                @Override
                public void onADDismissed() {
                    if (SplashAdManager.this.listener != null)
                        SplashAdManager.this.listener.onAdDismiss();
                    EventReporter.flush();
                }

                @Override
                public void onNoAD(AdError adError) {
                    reportAdError(adInfo, "" + adError.getErrorCode(), adError.getErrorMsg());
                    String info = adError.getErrorCode() + "&&" + adError.getErrorMsg();
                    notifyResult(adInfo, info);

                }

                @Override
                public void onADPresent() {

                    if (adInfo.showSkipButton) {
                        try {
                            final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.WRAP_CONTENT,
                                    FrameLayout.LayoutParams.WRAP_CONTENT
                            );
                            // The margins are raw pixels and are not scaled for screen density.
                            layoutParams.gravity = Gravity.RIGHT;
                            layoutParams.rightMargin = 50;
                            layoutParams.topMargin = 50;
                            view.setLayoutParams(layoutParams);
                            splashLayout.addView(view);
                        } catch (Exception e) {
                        }
                    }

                    sendTrackingUrls(adInfo.showUrls);

                }

                @Override
                public void onADClicked() {
                    if (SplashAdManager.this.listener != null)
                        SplashAdManager.this.listener.onAdClick();
                    //上报
                    if (splashLayout != null) {
                        try {
                            ArrayList<String> urlList = new ArrayList<>();
                            int bt = splashLayout.btFlag ? 1 : 0;
                            for (int i = 0; i < adInfo.clickUrls.size(); i++) {
                                urlList.add(adInfo.clickUrls.get(i) + "&bt=" + bt);
                            }
                            sendTrackingUrls(urlList);
                        } catch (Throwable e) {
                        }
                        // Cleared once click tracking has been sent.
                        splashLayout.clickPending = false;
                    }
                }

                @Override
                public void onADTick(long millisUntilFinished) {
                    if (adInfo.showSkipButton && view != null) {
                        // The tick is in milliseconds and is rounded to whole seconds: 4600 shows
                        // 5 and 4400 shows 4.
                        view.setText(String.format("跳过 %d", Math.round(millisUntilFinished / 1000f)));
                    }
                }

                @Override
                public void onADExposure() {
                    if (SplashAdManager.this.listener != null)
                        SplashAdManager.this.listener.onAdShow();
                    //上报
                    sendTrackingUrls(adInfo.exposureUrls);

                }

                @Override
                public void onADLoaded(long expireTimestamp) {
                    sendTrackingUrls(adInfo.loadedUrls);
                    gdtLoaded = true;
                    if (adInfo.adTypeCode == AdType.NOFILL.code) {
                        readyReported = true;
                        if (SplashAdManager.this.listener != null) {
                            SplashAdManager.this.listener.onAdReady();
                        }
                        if (!preloadMode) {
                            displayAd(adInfo);
                        }
                    } else {
                        if (adInfo.isPrimary()) {
                            primaryStatus = 1;
                        } else {
                            backupStatus = 1;
                        }
                        messageHandler.sendEmptyMessage(293);
                    }

                }
            };
            if (adInfo.adTypeCode == AdType.NOFILL.code || adInfo.adTypeCode == AdType.SUBAD.code) {
                if (DisplayUtil.parseVersion(SDKStatus.getIntegrationSDKVersion()) >= 1080) {
                    // A version string that is not a plain decimal throws here and is reported as
                    // 1007.
                    if (Double.parseDouble(SDKStatus.getSDKVersion()) >= 4.27) {
                        Class<?>[] constructorParams = {
                                Context.class, View.class, String.class, SplashADListener.class, int.class
                        };
                        if (adInfo.showSkipButton) {
                            gdtSplashAd = (SplashAD) Class.forName("com.qq.e.ads.splash.SplashAD").getConstructor(constructorParams).newInstance(
                                    contextRef.get(), view, adInfo.posId, listener, 0
                            );
                        } else {
                            gdtSplashAd = (SplashAD) Class.forName("com.qq.e.ads.splash.SplashAD").getConstructor(constructorParams).newInstance(
                                    contextRef.get(), null, adInfo.posId, listener, 0
                            );
                        }
                    } else {
                        Class<?>[] constructorParams = {
                                Activity.class, View.class, String.class, SplashADListener.class, int.class
                        };
                        if (adInfo.showSkipButton) {
                            gdtSplashAd = (SplashAD) Class.forName("com.qq.e.ads.splash.SplashAD").getConstructor(constructorParams).newInstance(
                                    (Activity) contextRef.get(), view, adInfo.posId, listener, 0
                            );
                        } else {
                            gdtSplashAd = (SplashAD) Class.forName("com.qq.e.ads.splash.SplashAD").getConstructor(constructorParams).newInstance(
                                    (Activity) contextRef.get(), null, adInfo.posId, listener, 0
                            );
                        }
                    }
                } else {
                    Class<?>[] constructorParams = {
                            Activity.class, View.class, String.class, String.class, SplashADListener.class, int.class
                    };
                    if (adInfo.showSkipButton) {
                        gdtSplashAd = (SplashAD) Class.forName("com.qq.e.ads.splash.SplashAD").getConstructor(constructorParams).newInstance(
                                (Activity) contextRef.get(), view, adInfo.appId, adInfo.posId, listener, 0
                        );
                    } else {
                        gdtSplashAd = (SplashAD) Class.forName("com.qq.e.ads.splash.SplashAD").getConstructor(constructorParams).newInstance(
                                (Activity) contextRef.get(), null, adInfo.appId, adInfo.posId, listener, 0
                        );
                    }
                }
                gdtSplashAd.fetchAdOnly();
            } else if (adInfo.adTypeCode == AdType.FIRSTAD.code) {
                if (DisplayUtil.parseVersion(SDKStatus.getIntegrationSDKVersion()) >= 1080) {
                    if (Double.parseDouble(SDKStatus.getSDKVersion()) >= 4.27) {
                        Class<?>[] constructorParams = {
                                Context.class, View.class, String.class, SplashADListener.class, int.class
                        };
                        if (adInfo.showSkipButton) {
                            gdtFirstSplashAd = (SplashAD) Class.forName("com.qq.e.ads.splash.SplashAD").getConstructor(constructorParams).newInstance(
                                    contextRef.get(), view, adInfo.posId, listener, 0
                            );
                        } else {
                            gdtFirstSplashAd = (SplashAD) Class.forName("com.qq.e.ads.splash.SplashAD").getConstructor(constructorParams).newInstance(
                                    contextRef.get(), null, adInfo.posId, listener, 0
                            );
                        }
                    } else {
                        Class<?>[] constructorParams = {
                                Activity.class, View.class, String.class, SplashADListener.class, int.class
                        };
                        if (adInfo.showSkipButton) {
                            gdtFirstSplashAd = (SplashAD) Class.forName("com.qq.e.ads.splash.SplashAD").getConstructor(constructorParams).newInstance(
                                    (Activity) contextRef.get(), view, adInfo.posId, listener, 0
                            );
                        } else {
                            gdtFirstSplashAd = (SplashAD) Class.forName("com.qq.e.ads.splash.SplashAD").getConstructor(constructorParams).newInstance(
                                    (Activity) contextRef.get(), null, adInfo.posId, listener, 0
                            );
                        }
                    }
                } else {
                    Class<?>[] constructorParams = {
                            Activity.class, View.class, String.class, String.class, SplashADListener.class, int.class
                    };
                    if (adInfo.showSkipButton) {
                        gdtFirstSplashAd = (SplashAD) Class.forName("com.qq.e.ads.splash.SplashAD").getConstructor(constructorParams).newInstance(
                                (Activity) contextRef.get(), view, adInfo.appId, adInfo.posId, listener, 0
                        );
                    } else {
                        gdtFirstSplashAd = (SplashAD) Class.forName("com.qq.e.ads.splash.SplashAD").getConstructor(constructorParams).newInstance(
                                (Activity) contextRef.get(), null, adInfo.appId, adInfo.posId, listener, 0
                        );
                    }
                }
                gdtFirstSplashAd.fetchAdOnly();
            }

            sendTrackingUrls(adInfo.requestUrls);

        } catch (Throwable e) {
            reportAdError(adInfo, "1007 catch", e.toString());
            notifyResult(adInfo, "request data error");

        }
        if (adInfo.isPrimary())
            loadBackupAd();
    }

    /**
     * onAdPrepared sends the show URLs and onAdExposed sends the exposure URLs. Readiness goes
     * through onAdLoaded, which also sets adReady.
     */
    private void loadHadsAd(final AdInfo adInfo) {
        try {
            HadsAdListener listener = new HadsAdListener() {
                @Override
                public void onAdPrepared() {
                    sendTrackingUrls(adInfo.showUrls);
                }

                @Override
                public void onAdExposed() {
                    if (SplashAdManager.this.listener != null)
                        SplashAdManager.this.listener.onAdShow();
                    sendTrackingUrls(adInfo.exposureUrls);
                }

                @Override
                public void onAdError(String errorInfo) {
                    notifyResult(adInfo, errorInfo);
                }

                @Override
                public void onAdDismissed() {
                    if (SplashAdManager.this.listener != null)
                        SplashAdManager.this.listener.onAdDismiss();
                }

                @Override
                public void onAdClicked() {
                    if (SplashAdManager.this.listener != null)
                        SplashAdManager.this.listener.onAdClick();
                    if (splashLayout != null) {
                        try {
                            ArrayList<String> urlList = new ArrayList<>();
                            int bt = splashLayout.btFlag ? 1 : 0;
                            for (int i = 0; i < adInfo.clickUrls.size(); i++) {
                                urlList.add(adInfo.clickUrls.get(i) + "&bt=" + bt);
                            }
                            sendTrackingUrls(urlList);
                        } catch (Throwable e) {
                        }
                        splashLayout.clickPending = false;
                    }
                }

                @Override
                public void onAdLoaded() {
                    sendTrackingUrls(adInfo.loadedUrls);

                    adReady = true;
                    if (adInfo.adTypeCode == AdType.NOFILL.code) {
                        readyReported = true;
                        if (SplashAdManager.this.listener != null) {
                            SplashAdManager.this.listener.onAdReady();
                        }
                        if (!preloadMode) {
                            displayAd(adInfo);
                        }
                    } else {
                        if (adInfo.isPrimary()) {
                            primaryStatus = 1;
                        } else {
                            backupStatus = 1;
                        }
                        messageHandler.sendEmptyMessage(293);
                    }

                }
            };
            // The layout and the clamped or original timeout are handed over at construction;
            // its field stays null if this throws.
            HadsAd ad = new HadsAd(contextRef.get(), splashLayout, adInfo, listener, timeout);
            if (adInfo.isPrimary()) hadsAd = ad;
            else hadsBackupAd = ad;

            sendTrackingUrls(adInfo.requestUrls);

        } catch (Throwable e) {
            reportAdError(adInfo, "1015 catch", e.toString());
            notifyResult(adInfo, "ad error:" + e.toString());
        }
        if (adInfo.isPrimary())
            loadBackupAd();


    }

    /**
     * Needs a FragmentActivity so the KS fragment can be placed into splashLayout.
     * commitAllowingStateLoss lets the commit go ahead after the activity has saved its state
     * instead of throwing.
     */
    public void showKsFragment(final AdInfo adInfo, Activity activity) {
        if (activity instanceof FragmentActivity) {
            KsSplashScreenAd ksAd = adInfo.isPrimary() ? ksSplashAd : ksBackupSplashAd;
            if (ksAd != null) {
                try {
                    Fragment ksSplashFragment = ksAd.getFragment(new KsSplashScreenAd.SplashScreenAdInteractionListener() {
                        @Override
                        public void onAdClicked() {
                            if (SplashAdManager.this.listener != null)
                                SplashAdManager.this.listener.onAdClick();
                            //上报
                            if (splashLayout != null) {
                                try {
                                    ArrayList<String> urlList = new ArrayList<>();
                                    int bt = splashLayout.btFlag ? 1 : 0;
                                    for (int i = 0; i < adInfo.clickUrls.size(); i++) {
                                        urlList.add(adInfo.clickUrls.get(i) + "&bt=" + bt);
                                    }
                                    sendTrackingUrls(urlList);
                                } catch (Throwable e) {
                                }
                            }
                        }

                        @Override
                        public void onAdShowError(int code, String extra) {
                            reportAdError(adInfo, String.valueOf(code), extra);
                            if (listener != null)
                                listener.onAdError(code + "&&" + extra);
                        }

                        @Override
                        public void onAdShowEnd() {
                            if (SplashAdManager.this.listener != null) {
                                SplashAdManager.this.listener.onAdDismiss();
                            }

                        }

                        @Override
                        public void onAdShowStart() {
                            if (SplashAdManager.this.listener != null)
                                SplashAdManager.this.listener.onAdShow();
                            sendTrackingUrls(adInfo.exposureUrls);

                        }

                        // A skip ends the ad the same way onAdShowEnd does.
                        @Override
                        public void onSkippedAd() {
                            if (SplashAdManager.this.listener != null)
                                SplashAdManager.this.listener.onAdDismiss();
                        }
                    });

                    if (ksSplashFragment != null) {
                        sendTrackingUrls(adInfo.showUrls);
                        // A fixed id is assigned so the fragment transaction can target
                        // splashLayout as its container.
                        splashLayout.setId(R.id.qa_amp_splash_layout);
                        ((FragmentActivity) activity).getSupportFragmentManager().
                                beginTransaction().
                                replace(splashLayout.getId(), ksSplashFragment).
                                commitAllowingStateLoss();

                    } else {
                        reportAdError(adInfo, "ks fragment error", "ks fragment error");
                        if (listener != null)
                            listener.onAdError("Request error 1016");

                    }
                } catch (Throwable e) {
                    if (listener != null)
                        listener.onAdError("show ad exception:" + e);
                }
            } else {
                if (listener != null)
                    listener.onAdError("SplashScreenAd is null");
            }
        } else {
            reportAdError(adInfo, "ks context error", "传入context不是FragmentActivity");
            if (listener != null)
                listener.onAdError("Please pass in FragmentActivity");
        }
    }


    /**
     * Shows the already loaded instance matching dspType. There is no qa_oppo branch, because
     * loadOppoAd shows that ad itself. A missing instance throws and becomes "Display ad failure".
     */
    void displayAd(AdInfo adInfo) {
        if (adInfo.dspType.equals("qa_gdt")) {
            try {
                if (splashLayout != null) {
                    splashLayout.removeAllViews();
                }
                if (adInfo.adTypeCode == AdType.NOFILL.code || adInfo.adTypeCode == AdType.SUBAD.code) {
                    gdtSplashAd.showAd(splashLayout);
                } else if (adInfo.adTypeCode == AdType.FIRSTAD.code) {
                    gdtFirstSplashAd.showAd(splashLayout);
                }
            } catch (Exception e) {
                if (listener != null)
                    listener.onAdError("Display ad failure");
            }
        } else if (adInfo.dspType.equals("qa_hads")) {
            try {
                (adInfo.isPrimary() ? hadsAd : hadsBackupAd).show();
            } catch (Exception e) {
                if (listener != null)
                    listener.onAdError("Display ad failure");
            }
        } else if (adInfo.dspType.equals("qa_ks")) {
            try {
                if (splashLayout != null) {
                    splashLayout.removeAllViews();
                }
                // A non-Activity context fails the cast and is caught as a display failure.
                showKsFragment(adInfo, (Activity) contextRef.get());
            } catch (Exception e) {
                if (listener != null)
                    listener.onAdError("Display ad failure");
            }
        } else if (adInfo.dspType.equals("qa_bd")) {
            if (isBaiduSdkPresent()) {
                try {
                    (adInfo.isPrimary() ? baiduSplashAdV2 : baiduBackupSplashAdV2).show(splashLayout);
                } catch (Exception e) {
                    if (listener != null)
                        listener.onAdError("Display ad failure");
                }
            } else {
                try {
                    (adInfo.isPrimary() ? baiduSplashAd : baiduBackupSplashAd).show();
                } catch (Exception e) {
                    if (listener != null)
                        listener.onAdError("Display ad failure");
                }
            }
        }
    }

    /**
     * Takes the first non-null entry. An empty list, or one with only nulls, leaves backupAd
     * unchanged.
     */
    private void findBackupAd(AdInfo checkedAd) {
        for (AdInfo ad : checkedAd.backupAds) {
            if (ad != null) {
                backupAd = ad;
                break;
            }
        }
    }

    /**
     * An oppo backup is only initialized, as an oppo primary is; it is loaded and shown at show
     * time by loadOppoAd. An unknown dspType counts as a failed backup.
     */
    private void loadBackupAd() {
        // 没有备用广告时按备用失败处理，主广告失败就回调错误
        if (backupAd == null) {
            backupStatus = 0;
        } else if (backupAd.dspType.equals("qa_hads")) {
            loadHadsAd(backupAd);
        } else if (backupAd.dspType.equals("qa_gdt")) {
            loadGdtAd(backupAd);
        } else if (backupAd.dspType.equals("qa_ks")) {
            loadKsAd(backupAd);
        } else if (backupAd.dspType.equals("qa_bd")) {
            loadBaiduAd(backupAd);
        } else if (backupAd.dspType.equals("qa_oppo")) {
            IInitListener initListener = new IInitListener() {
                @Override
                public void onSuccess() {
                    oppoInitialized = true;
                    oppoInited = true;
                    backupStatus = 1;
                    messageHandler.sendEmptyMessage(293);
                }

                @Override
                public void onFailed(String s) {
                    notifyResult(backupAd, "oppo no init");
                }
            };
            if (oppoInitialized) initListener.onSuccess();
            else MobAdManager.getInstance().init(contextRef.get(), backupAd.appId, initListener);
        } else {
            notifyResult(backupAd, "Request error 1004");
        }
    }

    /**
     * A NOFILL ad's failure goes straight to the listener. Any other ad records failure for its
     * role and posts 293 with the reason as msg.obj, which the handler reads.
     */
    private void notifyResult(AdInfo adInfo, String errorInfo) {
        if (adInfo.adTypeCode == AdType.NOFILL.code) {
            if (listener != null)
                listener.onAdError(errorInfo);
        } else {
            if (adInfo.isPrimary()) {
                primaryStatus = 0;
            } else {
                backupStatus = 0;
            }
            messageHandler.sendMessage(MessageFactory.create(293, errorInfo));
        }
    }

    /**
     * Sends the slot id and state code as JSON, encrypted and URL-encoded into the data parameter.
     * The one-argument URLEncoder.encode uses the platform default charset. Any failure is
     * swallowed.
     */
    private void reportFail(int type) {
        try {
            JSONObject reportData = new JSONObject();
            reportData.put("adid",slotId);
            reportData.put("state", type);
            String reportString = URLEncoder.encode(CryptoUtils.encrypt(reportData.toString()));
            ArrayList<String> urls = new ArrayList<>();
            String url = "http://ad.report.example/cap/fail?data="+reportString;
            urls.add(url);
            sendTrackingUrls(urls);
        } catch (Throwable e) {
            return;
        }
    }

    /**
     * Sending requires the primary ad's reportUrl even when the failing ad is the backup. Only
     * dspType comes from adInfo.
     */
    public void reportAdError(final AdInfo adInfo, String code, String message) {
        if (adInfo != null &&
                !TextUtils.isEmpty(primaryAd.reportUrl) && !TextUtils.isEmpty(slotId) &&
                code != null && message != null) {
            try {
                JSONObject reportData = new JSONObject();
                reportData.put("adId", slotId);
                reportData.put("dspType", adInfo.dspType);
                reportData.put("errorCode", code);
                reportData.put("errorMsg", message);
                String reportString = URLEncoder.encode(CryptoUtils.encrypt(reportData.toString()));
                ArrayList<String> urls = new ArrayList<>();
                String url = primaryAd.reportUrl + "?data=" + reportString;
                urls.add(url);
                sendTrackingUrls(urls);
            } catch (Throwable e) {
                return;
            }
        }
    }

    /**
     * Macros are expanded when each URL is sent, not when it is stored. An empty list sends
     * nothing. A null list throws on iteration and is only printed.
     */
    private static void sendTrackingUrls(ArrayList<String> urls) {
        try {
            HadsEventPayload eventPayload;
            for (String url : urls) {
                url = replaceEventTimes(url);
                eventPayload = new HadsEventPayload();
                EventReporter.report(url, 261, eventPayload, null);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Both macros come from the same timestamp. The end time is start plus 5..64 ms, because
     * nextInt(60) gives 0..59 and 5 is added. Example: ts 1000000 with a draw of 12 gives end
     * 1000017. If the start replacement throws, the URL is returned without the end replacement.
     */
    private static String replaceEventTimes(String url) {
        long ts = System.currentTimeMillis();
        try {
            if (url.contains("__EVENT_TIME_START__")) {
                url = url.replace("__EVENT_TIME_START__", String.valueOf(ts));
            }
        } catch (Throwable e) {
            return url;
        }
        try {
            Random rand = new Random();
            int delta = rand.nextInt(60) + 5;
            if (url.contains("__EVENT_TIME_END__")) {
                url = url.replace("__EVENT_TIME_END__", String.valueOf(ts + delta));
            }
        } catch (Throwable e) {
        }
        return url;
    }

    /**
     * Set once the handler has made its decision, so later 293 messages are ignored.
     */
    private boolean messageHandled = false;

    private boolean requestStarted = false;
    private long startTime = 0L;
    private boolean timedOut = false;

    public boolean skipAddView = false;

    public SplashAdManager(Context context, String placementKey, SplashAdCallback callback, long timeout, byte b) {
        this(context, placementKey, callback, timeout);
    }

    /**
     * -1 means not finished yet, 0 means load failed, 1 means loaded and waiting for the handler's
     * decision.
     */
    int primaryStatus = -1;
    int backupStatus = -1;


    /**
     * Decides between the primary and backup once both have reported or one settles it. A loaded
     * primary always wins. The backup is used only after the primary has failed. The error goes
     * out only when both failed, carrying the reason from the message that completed that state.
     * While either status is still -1 and nothing is settled, the message is ignored, so a loaded
     * backup waits for the primary to fail.
     */
    Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 主广告优先；主广告失败时使用备用广告；两者都失败才回调错误
                case 293:
                    // Only the first decisive message acts; later 293 messages from the other ad
                    // are dropped.
                    if (!messageHandled) {
                        String reason = (String) msg.obj;
                        if (primaryStatus == 1) {
                            messageHandled = true;
                            readyReported = true;
                            sendTrackingUrls(primaryAd.displayUrls);
                            // In preload mode the chosen ad is only recorded in shownAd and
                            // announced as ready; nothing is displayed here.
                            if (preloadMode) {
                                shownAd = primaryAd;
                                if (listener != null) listener.onAdReady();
                            } else {
                                if (listener != null) listener.onAdReady();
                                displayAd(primaryAd);
                            }
                        } else if (primaryStatus == 0 && backupStatus == 1) {
                            messageHandled = true;
                            readyReported = true;
                            sendTrackingUrls(backupAd.displayUrls);
                            if (preloadMode) {
                                shownAd = backupAd;
                                if (listener != null) listener.onAdReady();
                            } else {
                                if (listener != null) listener.onAdReady();
                                displayAd(backupAd);
                            }
                        } else if (primaryStatus == 0 && backupStatus == 0) {
                            messageHandled = true;
                            if (listener != null)
                                listener.onAdError(reason);
                        }
                    }
                    break;
            }

        }
    };
    /**
     * Set true on every path that calls onAdReady.
     */
    boolean readyReported=false;

}
