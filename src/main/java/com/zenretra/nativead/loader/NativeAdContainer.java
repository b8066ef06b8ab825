package com.zenretra.nativead.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.SdkConfig;
import com.zenretra.ads.cache.AdCacheManager;
import com.zenretra.ads.model.AdCacheEntry;
import com.zenretra.ads.model.AdInfo;
import com.zenretra.base.crypto.CryptoUtils;
import com.zenretra.base.net.EventReporter;
import com.zenretra.base.util.DisplayUtil;
import com.zenretra.hads.common.data.HadsEventPayload;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.express2.AdEventListener;
import com.qq.e.ads.nativ.express2.MediaEventListener;
import com.qq.e.ads.nativ.express2.NativeExpressAD2;
import com.qq.e.ads.nativ.express2.NativeExpressADData2;
import com.qq.e.ads.nativ.express2.VideoOption2;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.status.SDKStatus;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

// 信息流广告加载器
public final class NativeAdContainer extends FrameLayout {
    /**
     * The caller's callback. Set to null by release() and after a 153 message, so later events
     * stop reaching the caller.
     */
    protected AdCallback listener;
    AdInfo currentAd;
    private AdInfo primaryAd, fallbackAd;
    private String placementId;
    private List adViews = new ArrayList();
    private NativeExpressAD2 gdtAd;
    List<NativeExpressADData2> firstAds, subAds;
    // The FIRSTAD slot's KS list is kept apart, so a fallback of the primary's platform leaves the primary's in place.
    List<KsFeedAd> ksAds, firstKsAds;
    private MediaEventCallback mediaListener;
    private HashMap<String, AdCacheEntry> adCache;
    private WeakReference<Context> contextRef;
    /**
     * Load state per slot: 0 while pending, 1 once ads arrived, 2 once the load failed.
     * subAdStatus tracks the SUBAD-typed ad and firstAdStatus the FIRSTAD-typed one.
     */
    int firstAdStatus, subAdStatus;
    /**
     * Set once 304 has produced an outcome, so later 304 messages from the other slot are ignored.
     */
    private boolean finished;
    /**
     * Bound to the main looper, so every message and every posted AdLoadTask runs on the UI
     * thread.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Reports failure once and drops the listener, so no further callback reaches the
                // caller.
                case 153:
                    if (listener != null) {
                        listener.onAdFailed();
                        listener = null;
                    }
                    break;
                // pick the result of the primary ad or, once it failed, of the backup ad
                case 304:
                    if (!finished) {
                        // The SUBAD slot wins as soon as it has ads, whatever the FIRSTAD slot's
                        // state.
                        if (subAdStatus == 1) {
                            finished = true;

                            if (primaryAd != null) {
                                if (primaryAd.dspType.equals("qa_gdt")) {
                                    if (subAds != null) {
                                        Message msg2 = Message.obtain();
                                        msg2.what = 258;
                                        msg2.obj = subAds;
                                        handler.sendMessage(msg2);
                                    } else {
                                        if (listener != null) {
                                            listener.onAdFailed();
                                        }
                                    }
                                } else if (primaryAd.dspType.equals("qa_ks")) {
                                    if (ksAds != null) {
                                        currentAd = primaryAd;
                                        Message msg2 = Message.obtain();
                                        msg2.what = 288;
                                        msg2.obj = ksAds;
                                        handler.sendMessage(msg2);
                                    } else {
                                        if (listener != null) {
                                            listener.onAdFailed();
                                        }
                                    }
                                } else {
                                    if (listener != null) {
                                        listener.onAdFailed();
                                    }
                                }
                                // Win URLs go out once the primary ad is chosen, even if it then
                                // reports failure because no ad list is stored.
                                sendTrackingUrls(primaryAd.winUrls);
                            } else {
                                if (listener != null) {
                                    listener.onAdFailed();
                                }
                            }
                        } else if (subAdStatus == 2 && firstAdStatus == 1) {
                            finished = true;

                            if (fallbackAd != null) {
                                if (fallbackAd.dspType.equals("qa_gdt")) {
                                    if (firstAds != null) {
                                        Message msg2 = Message.obtain();
                                        msg2.what = 258;
                                        msg2.obj = firstAds;
                                        handler.sendMessage(msg2);
                                    } else {
                                        if (listener != null) {
                                            listener.onAdFailed();
                                        }
                                    }

                                } else if (fallbackAd.dspType.equals("qa_ks")) {
                                    if (firstKsAds != null) {
                                        currentAd = fallbackAd;
                                        Message msg2 = Message.obtain();
                                        msg2.what = 288;
                                        msg2.obj = firstKsAds;
                                        handler.sendMessage(msg2);
                                    } else {
                                        if (listener != null) {
                                            listener.onAdFailed();
                                        }
                                    }
                                } else {
                                    if (listener != null) {
                                        listener.onAdFailed();
                                    }
                                }
                                sendTrackingUrls(fallbackAd.winUrls);
                            } else {
                                if (listener != null) {
                                    listener.onAdFailed();
                                }
                            }

                        } else if (subAdStatus == 2 && firstAdStatus == 2) {
                            finished = true;

                            if (listener != null) {
                                listener.onAdFailed();
                            }
                        }
                    }
                    break;

                // render the loaded GDT express ads
                case 258:
                    try {
                        List<NativeExpressADData2> adData = (List) msg.obj;

                        // Each ad is rendered on its own. Delivery waits until one view per list
                        // entry has been collected.
                        for (final NativeExpressADData2 ad : adData) {

                            if (ad != null) {

                                if (ad.isVideoAd()) {

                                    ad.setMediaListener(new MediaEventListener() {

                                        @Override
                                        public void onVideoCache() {

                                            if (mediaListener != null) {
                                            }
                                        }

                                        @Override
                                        public void onVideoStart() {

                                            if (mediaListener != null) {
                                            }
                                        }

                                        @Override
                                        public void onVideoResume() {
                                        }

                                        @Override
                                        public void onVideoPause() {

                                            if (mediaListener != null) {
                                            }
                                        }

                                        @Override
                                        public void onVideoComplete() {

                                            if (mediaListener != null) {
                                            }
                                        }

                                        @Override
                                        public void onVideoError() {

                                            if (mediaListener != null) {
                                            }
                                        }
                                    });
                                }

                                ad.setAdEventListener(new AdEventListener() {

                                    @Override
                                    public void onClick() {

                                        // Tracking always uses primaryAd's URLs here, whichever
                                        // slot supplied the list.
                                        sendTrackingUrls(primaryAd.clickUrls);

                                        if (listener != null) {
                                        }
                                    }

                                    @Override
                                    public void onExposed() {

                                        sendTrackingUrls(primaryAd.showUrls);

                                        if (listener != null) {
                                        }
                                    }

                                    @Override
                                    public void onRenderSuccess() {
                                        // Views are collected in render-completion order, not list
                                        // order. The container drops any children it holds so it
                                        // stays empty while the views go to the caller.
                                        if (ad.getAdView() != null) {
                                            adViews.add(ad.getAdView());
                                            if (getChildCount() > 0) {
                                                removeAllViews();
                                            }
                                        }
                                        sendTrackingUrls(primaryAd.renderUrls);

                                        // With 5 ads requested, the views are handed over only
                                        // after the fifth successful render.
                                        if (adViews.size() == adData.size()) {
                                            if (adViews == null || adViews.isEmpty()) {
                                                onAdFailed(primaryAd);
                                            } else if (listener != null) {
                                                listener.onAdLoaded(adViews);
                                            }

                                        }
                                    }

                                    @Override
                                    public void onRenderFail() {
                                        // A render failure counts as a failed load of the primary
                                        // slot. Once 304 has decided, it fails the load through 153.
                                        onAdFailed(primaryAd);
                                        if (finished) {
                                            handler.sendEmptyMessage(153);
                                        }
                                    }

                                    @Override
                                    public void onAdClosed() {
                                        if (listener != null) {
                                            // The close id is the hashCode of the view passed in
                                            // onAdLoaded, so the caller must match on that same
                                            // value.
                                            listener.onAdClosed(ad.getAdView().hashCode());
                                        }
                                    }
                                });
                                ad.render();
                            }
                        }
                    } catch (Throwable e) {
                        if (listener != null) {
                            listener.onAdFailed();
                        }
                    }

                    break;

                // build the views of the loaded KS feed ads
                case 288:
                    try {
                        List<KsFeedAd> ksFeedAdList = (List) msg.obj;

                        for (KsFeedAd feedAd : ksFeedAdList) {

                            if (feedAd != null) {

                                // KS videos start muted and do not start by themselves on mobile
                                // data.
                                KsAdVideoPlayConfig play = new KsAdVideoPlayConfig.Builder().videoSoundEnable(false).dataFlowAutoStart(false).build();

                                feedAd.setVideoPlayConfig(play);

                                final View feedView = feedAd.getFeedView(contextRef.get());
                                // adViews is shared with the GDT path and is never cleared, so
                                // views from earlier messages stay in the delivered list.
                                adViews.add(feedView);

                                if (feedAd != null) {
                                    feedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {

                                        @Override
                                        public void onAdClicked() {
                                            if (currentAd != null) {
                                                sendTrackingUrls(currentAd.clickUrls);
                                            }

                                            if (listener != null) {
                                            }
                                        }

                                        @Override
                                        public void onAdShow() {

                                            if (currentAd != null) {
                                                sendTrackingUrls(currentAd.showUrls);
                                            }

                                            if (listener != null) {
                                            }
                                        }

                                        @Override
                                        public void onDislikeClicked() {
                                            if (listener != null) {
                                                listener.onAdClosed(feedView.hashCode());
                                            }
                                        }
                                    });
                                } else {
                                    if (listener != null) {
                                        listener.onAdFailed();
                                    }
                                }
                            }


                        }

                        // An empty view list is treated as a failed load of the primary slot.
                        if (adViews != null && !adViews.isEmpty()) {
                            listener.onAdLoaded(adViews);
                        } else {
                            onAdFailed(primaryAd);
                        }
                    } catch (Throwable e) {
                        reportError("11016 catch", e.getMessage());
                        if (listener != null) {
                            listener.onAdFailed();
                        }

                    }

                    break;
                default:
                    break;
            }
        }
    };

    public final void setMediaListener(MediaEventCallback mediaListener) {
        this.mediaListener = mediaListener;
    }

    /**
     * Starts one network request for the given ad. If the ad has a backup, the backup's load is
     * posted first so both requests run.
     */
    private final class AdLoadTask implements Runnable {
        private AdInfo ad;

        public AdLoadTask(AdInfo ad) {
            this.ad = ad;
        }

        @Override
        public final void run() {
            if (ad != null) {
                if (ad.dspType.equals("qa_gdt")) {
                    try {
                        if (ad == primaryAd && ad.hasBackupAd()) {
                            AdInfo adInfo = findFallbackAd();
                            if (adInfo != null) {
                                handler.post(new AdLoadTask(fallbackAd));
                            }
                        }
                        // initWith is only called when the integrated GDT SDK version converts to
                        // at least 1080. An error here is reported, but the load below still runs.
                        if (DisplayUtil.parseVersion(SDKStatus.getIntegrationSDKVersion()) >= 1080) {
                            GDTADManager.getInstance().initWith(contextRef.get().getApplicationContext(), ad.appId);
                        }
                    } catch (Throwable e) {
                        reportError("11008 catch", e.toString());
                    }


                    try {
                        NativeExpressAD2.AdLoadListener adListener = new NativeAdLoadListener(NativeAdContainer.this, ad);
                        // Sized to the full screen width in dp with height 0. Five ads are
                        // requested.
                        ADSize adSize = new ADSize(-1, -2);

                        gdtAd = new NativeExpressAD2(contextRef.get(), ad.posId, adListener);

                        VideoOption2.Builder builder = new VideoOption2.Builder();
                        builder.setAutoPlayPolicy(VideoOption2.AutoPlayPolicy.WIFI)
                                .setAutoPlayMuted(true)
                                .setDetailPageMuted(false);

                        gdtAd.setVideoOption2(builder.build());

                        gdtAd.setAdSize(
                                DisplayUtil.px2dip(contextRef.get(), contextRef.get().getResources().
                                        getDisplayMetrics().widthPixels), 0);

                        // Request URLs are sent only after loadAd returned without throwing.
                        gdtAd.loadAd(5);

                        sendTrackingUrls(ad.requestUrls);
                    } catch (Throwable e) {
                        // Load errors are posted to the view, so the error report and the failure
                        // mark run on the UI thread after this task.
                        post(new GdtLoadErrorTask(NativeAdContainer.this, e, ad));
                    }

                } else if (ad.dspType.equals("qa_ks")) {
                    boolean ksInitSuccess = false;
                    try {
                        if (ad == primaryAd && ad.hasBackupAd()) {
                            AdInfo adInfo = findFallbackAd();
                            if (adInfo != null) {
                                handler.post(new AdLoadTask(fallbackAd));
                            }
                        }
                        ksInitSuccess = KsAdSDK.init(contextRef.get(), new SdkConfig.Builder()
                                .appId(ad.appId)
                                .showNotification(true)
                                .build());
                        if (!ksInitSuccess) {
                            onAdFailed(ad);
                        }
                    } catch (Throwable e) {
                        // A thrown init marks this slot as failed, as does an init that returns
                        // false.
                        reportError("11011", "init ks failure");
                        onAdFailed(ad);
                    }

                    if (ksInitSuccess) {
                        try {
                            // posId must parse as a long. Otherwise the catch below marks the slot
                            // as failed.
                            KsScene scene = new KsScene.Builder(Long.valueOf(ad.posId))
                                    .width(-1)
                                    .adNum(5).build();

                            KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new FeedAdLoadListener(NativeAdContainer.this, ad));

                            sendTrackingUrls(ad.requestUrls);
                        } catch (Throwable e) {
                            post(new KsLoadErrorTask(NativeAdContainer.this, e, ad));
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onAdFailed();
                    }
                }
            } else {
                if (listener != null) {
                    listener.onAdFailed();
                }
            }
        }
    }

    /**
     * Takes the first non-null entry of primaryAd.backupAds. If there is none, it returns whatever
     * fallbackAd already held, which may be null.
     */
    private AdInfo findFallbackAd() {
        for (AdInfo temp : primaryAd.backupAds) {
            if (temp != null) {
                fallbackAd = temp;
                break;
            }
        }
        return fallbackAd;
    }

    public NativeAdContainer(Context context, String placementId, AdCallback callback) {
        super(context);


        this.placementId = placementId;
        listener = callback;
        contextRef = new WeakReference<Context>(context);
        // Every failure path below calls onAdFailed synchronously, inside the constructor.
        adCache = AdCacheManager.getAdCache(context);
        if (adCache != null && adCache.size() > 0) {
            try {
                // The cache key is the trimmed placement id plus a suffix: " 1001 " becomes
                // "1001_nativeModel". A missing entry throws an NPE, which the outer catch turns
                // into onAdFailed.
                primaryAd = adCache.get(this.placementId.trim() + "_nativeModel").adInfo;

                if (primaryAd != null) {
                    if (primaryAd == null) {

                        if (listener != null) {
                            listener.onAdFailed();
                        }
                    } else {

                        try {
                            // Posted rather than run directly, so loading starts only after the
                            // constructor returns.
                            handler.post(new AdLoadTask(primaryAd));
                        } catch (Exception e) {
                            this.post(new Runnable() {

                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.onAdFailed();
                                    }
                                }
                            });
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onAdFailed();
                    }
                }
            } catch (Exception e) {
                if (listener != null) {
                    listener.onAdFailed();
                }
            }
        } else {
            if (listener != null) {
                listener.onAdFailed();
            }
        }
    }

    /**
     * Records a failed load. A NOFILL ad fails at once. Otherwise its slot
     * status becomes 2 and 304 re-evaluates.
     */
    void onAdFailed(AdInfo ad) {
        if (ad.type == AdInfo.AdType.NOFILL.value) {
            if (listener != null) {
                listener.onAdFailed();
            }
        } else {
            if (ad.type == AdInfo.AdType.SUBAD.value) {

                subAdStatus = 2;
            } else if (ad.type == AdInfo.AdType.FIRSTAD.value) {
                firstAdStatus = 2;
            }

            handler.sendEmptyMessage(304);
        }
    }

    /**
     * Sent only when primaryAd has both an errorUrl and an adId and neither argument is null. Any
     * exception is swallowed.
     */
    final void reportError(String code, String msg) {
        if (primaryAd != null && !TextUtils.isEmpty(primaryAd.errorUrl) && !TextUtils.isEmpty(primaryAd.adId) && code != null && msg != null) {
            try {
                JSONObject jsObj = new JSONObject();
                jsObj.put("adId", primaryAd.adId);
                jsObj.put("dspType", primaryAd.dspType);
                jsObj.put("errorCode", code);
                jsObj.put("errorMsg", msg);

                // The JSON is encrypted and then URL-encoded so it can travel as the single "data"
                // query parameter.
                String encodedData = URLEncoder.encode(CryptoUtils.encrypt(jsObj.toString()));

                ArrayList<String> urls = new ArrayList<String>();
                urls.add(primaryAd.errorUrl + "?data=" + encodedData);
                sendTrackingUrls(urls);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Fire-and-forget. A null list or a throwing send is caught, and the URLs after it in the list
     * are not sent.
     */
    static void sendTrackingUrls(ArrayList<String> urls) {
        try {
            for (String url : urls) {
                EventReporter.report(url, 261,
                        new HadsEventPayload(), null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the callback and the context, so any later load in this container gets a null
     * context. Only NativeExpressADView instances in the given list are destroyed.
     */
    public final void release(List<View> adViews) {
        try {
            if (listener != null) {
                listener = null;
            }
            contextRef.clear();
            if (gdtAd != null) {
                gdtAd = null;
            }
            if (adViews != null) {
                for (int i = 0; i < adViews.size(); i++) {
                    if (adViews.get(i) instanceof NativeExpressADView) {
                        ((NativeExpressADView) adViews.get(i)).destroy();
                    }

                }
            }
        } catch (Exception e) {
        }
    }
}
