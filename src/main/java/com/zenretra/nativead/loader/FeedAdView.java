package com.zenretra.nativead.loader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mobad.feeds.BaiduNativeManager;
import com.baidu.mobad.feeds.NativeResponse;
import com.baidu.mobad.feeds.RequestParameters;
import com.baidu.mobad.feeds.XAdNativeResponse;
import com.baidu.mobads.AdView;
import com.baidu.mobads.component.FeedNativeView;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.api.KsFeedAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.SdkConfig;
import com.zenretra.ads.cache.AdCacheManager;
import com.zenretra.ads.model.AdCacheEntry;
import com.zenretra.ads.model.AdInfo;
import com.zenretra.hads.ad.banner.BannerAd2;
import com.zenretra.hads.ad.banner.BannerAdListener;
import com.zenretra.hads.common.data.HadsEventPayload;
import com.zenretra.base.crypto.CryptoUtils;
import com.zenretra.base.util.DisplayUtil;
import com.zenretra.base.net.EventReporter;
import com.qq.e.ads.nativ.express2.AdEventListener;
import com.qq.e.ads.nativ.express2.MediaEventListener;
import com.qq.e.ads.nativ.express2.NativeExpressAD2;
import com.qq.e.ads.nativ.express2.NativeExpressADData2;
import com.qq.e.ads.nativ.express2.VideoOption2;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.status.SDKStatus;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Feed ad container that picks one ad configuration for a slot and loads it from the matching
 * network SDK. It attaches the rendered view as its only child. A primary configuration may start
 * a fallback load in parallel, and message 304 then decides which result is shown.
 */
public final class FeedAdView extends FrameLayout {
    private MediaEventCallback mediaListener;
    private WeakReference<Context> contextRef;
    private AdInfo fallbackAd;
    private String slotId;
    protected AdListener adListener;
    private HashMap<String, AdCacheEntry> adConfigMap;
    protected int hadsAdType = -2;
    private int adWidth = -1;
    private int adHeight = -1;
    // The fallback (FIRSTAD) candidate's own KS list, Baidu list and hads view, so a fallback of the
    // primary's platform leaves the primary's in place.
    private BannerAd2 hadsNativeAd, firstHadsNativeAd;
    private NativeExpressAD2 gdtExpressAd;
    NativeExpressADData2 gdtAdData;
    AdInfo shownAd;
    List<KsFeedAd> ksAds, firstKsAds;
    List<NativeResponse> bdAds, firstBdAds;
    /**
     * Set once message 304 has made its choice. Later 304 messages are ignored, so only one
     * outcome is reported.
     */
    private boolean loadFinished;
    /**
     * Load state per candidate: 0 still pending, 1 loaded, 2 failed. Message 304 pairs subAdState
     * with primaryAd and firstAdState with fallbackAd.
     */
    int firstAdState;
    int subAdState;
    NativeExpressADData2 firstAdData;
    NativeExpressADData2 subAdData;
    private NativeResponse bdNativeResponse = null;
    private AdInfo primaryAd;

    /**
     * Message codes: 153 timeout failure, 258 render gdtAdData, 288 show a KS list from obj, 291
     * show a Baidu list from obj, 297 attach hadsNativeAd, 304 settle the primary/fallback race.
     * They are handled on the main looper, so every view change happens on the UI thread.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper()) {
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                // The listener is dropped after the timeout failure, so no later callback reaches
                // it.
                case 153: {
                    if (FeedAdView.this.adListener != null) {
                        FeedAdView.this.adListener.onAdFailed("请求超时 >= 1500");
                        FeedAdView.this.adListener = null;
                        return;
                    } else
                        return;
                }

                case 258: {
                    try {
                        // Replace rather than stack: the container holds one ad view at a time.
                        if (FeedAdView.this.getChildCount() > 0) {
                            FeedAdView.this.removeAllViews();
                        }
                        MediaEventListener gdtMediaListener = new MediaEventListener() {
                            public final void onVideoComplete() {
                                if (FeedAdView.this.mediaListener != null) {
                                }
                            }

                            public final void onVideoError() {
                                if (FeedAdView.this.mediaListener != null) {
                                }
                            }

                            public final void onVideoPause() {
                                if (FeedAdView.this.mediaListener != null) {
                                }
                            }

                            public final void onVideoResume() {

                            }

                            public final void onVideoStart() {
                                if (FeedAdView.this.mediaListener != null) {
                                }
                            }

                            public final void onVideoCache() {
                                if (FeedAdView.this.mediaListener != null) {
                                }
                            }
                        };
                        // GDT click and exposure tracking use shownAd's URLs.
                        AdEventListener gdtListener = new AdEventListener() {
                            @Override
                            public final void onAdClosed() {
                                if (FeedAdView.this.adListener != null) {
                                    FeedAdView.this.adListener.onAdClosed();
                                }

                            }

                            @Override
                            public final void onClick() {
                                if (FeedAdView.this.shownAd != null) {
                                    trackUrls(FeedAdView.this.shownAd.clickUrls);
                                }
                                if (FeedAdView.this.adListener != null) {
                                    FeedAdView.this.adListener.onAdClicked();
                                }
                            }

                            @Override
                            public final void onRenderFail() {
                                if (FeedAdView.this.adListener != null)
                                    FeedAdView.this.adListener.onAdFailed("Express Render Error");
                            }

                            // The express view is attached only after rendering succeeds, filling
                            // the container.
                            @Override
                            public final void onRenderSuccess() {
                                if (FeedAdView.this.gdtAdData.getAdView() != null) {
                                    FeedAdView.this.removeAllViews();
                                    FeedAdView.this.addView(FeedAdView.this.gdtAdData.getAdView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                }
                            }

                            @Override
                            public final void onExposed() {
                                if (FeedAdView.this.shownAd != null) {
                                    trackUrls(FeedAdView.this.shownAd.exposureUrls);
                                }
                                if (FeedAdView.this.adListener != null) {
                                    FeedAdView.this.adListener.onAdExposed();
                                }

                            }
                        };
                        // Both listeners are set before render(), so its success or failure
                        // callbacks have somewhere to go.
                        FeedAdView.this.gdtAdData.setMediaListener(gdtMediaListener);
                        FeedAdView.this.gdtAdData.setAdEventListener(gdtListener);
                        FeedAdView.this.gdtAdData.render();
                        return;
                    } catch (Throwable throwable) {
                        if (FeedAdView.this.adListener != null)
                            FeedAdView.this.adListener.onAdFailed("Request error 2010");
                        return;
                    }
                }
                case 288: {
                    try {
                        // obj carries the stored KS list. Only the first non-null entry is shown
                        // and the rest are ignored.
                        List<KsFeedAd> feedAdList = (List) message.obj;
                        KsFeedAd ksFeedAd = null;
                        for (KsFeedAd ad : feedAdList) {
                            if (ad != null) {
                                ksFeedAd = ad;
                                break;
                            }
                        }
                        if (null != ksFeedAd) {
                            // Video plays muted and does not auto-start on mobile data.
                            ksFeedAd.setVideoPlayConfig((
                                    new KsAdVideoPlayConfig.Builder())
                                    .videoSoundEnable(false)
                                    .dataFlowAutoStart(false)
                                    .build());
                            ksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                                @Override
                                public final void onDislikeClicked() {
                                    if (FeedAdView.this.adListener != null) {
                                        FeedAdView.this.adListener.onAdClosed();
                                    }
                                }

                                @Override
                                public final void onAdClicked() {
                                    if (FeedAdView.this.shownAd != null) {
                                        trackUrls(FeedAdView.this.shownAd.clickUrls);
                                    }
                                    if (FeedAdView.this.adListener != null) {
                                        FeedAdView.this.adListener.onAdClicked();
                                    }
                                }

                                @Override
                                public final void onAdShow() {
                                    if (FeedAdView.this.shownAd != null) {
                                        trackUrls(FeedAdView.this.shownAd.exposureUrls);
                                    }
                                    if (FeedAdView.this.adListener != null) {
                                        FeedAdView.this.adListener.onAdExposed();
                                    }
                                }
                            });
                            // After release() contextRef is cleared, so getFeedView then receives
                            // null.
                            View contentView = ksFeedAd.getFeedView(FeedAdView.this.contextRef.get());
                            if (contentView != null) {
                                if (FeedAdView.this.getChildCount() > 0) {
                                    FeedAdView.this.removeAllViews();
                                }
                                FeedAdView.this.addView(contentView);
                            } else if (FeedAdView.this.adListener != null) {
                                FeedAdView.this.adListener.onAdFailed("Request error 2014");
                            }
                        } else if (FeedAdView.this.adListener != null) {
                            FeedAdView.this.adListener.onAdFailed("Request error 2015");
                        }
                        return;
                    } catch (Throwable throwable) {
                        FeedAdView.this.reportError("2016 catch", throwable.getMessage());
                        if (FeedAdView.this.adListener != null)
                            FeedAdView.this.adListener.onAdFailed("Request error 2016");
                        return;
                    }
                }
                case 291: {
                    try {
                        // If the list holds only nulls, bdNativeResponse keeps whatever response
                        // it held before.
                        List<NativeResponse> responses = (List) message.obj;
                        for (NativeResponse nativeResponse : responses) {
                            if (nativeResponse != null) {
                                FeedAdView.this.bdNativeResponse = nativeResponse;
                                break;
                            }
                        }
                        if (FeedAdView.this.bdNativeResponse != null) {
                           FeedNativeView feedNativeView = new FeedNativeView(FeedAdView.this.contextRef.get());
                            if (feedNativeView.getParent() != null) {
                                ((ViewGroup) feedNativeView.getParent()).removeView(feedNativeView);
                            }
                            feedNativeView.setAdData((XAdNativeResponse) FeedAdView.this.bdNativeResponse);
                            if (FeedAdView.this.getChildCount() > 0)
                                FeedAdView.this.removeAllViews();
                            FeedAdView.this.addView(feedNativeView);

                            // Taps anywhere on the container are forwarded to the Baidu response's
                            // click handler.
                            FeedAdView.this.setOnClickListener(new OnClickListener() {
                                public final void onClick(View view) {
                                    FeedAdView.this.bdNativeResponse.handleClick(view);
                                }
                            });

                            // The container itself is registered, so exposure and clicks are
                            // measured on the whole view.
                            FeedAdView.this.bdNativeResponse.registerViewForInteraction(FeedAdView.this, new NativeResponse.AdInteractionListener() {
                                public final void onAdClick() {
                                    if (FeedAdView.this.shownAd != null) {
                                        trackUrls(FeedAdView.this.shownAd.clickUrls);
                                    }
                                    if (FeedAdView.this.adListener != null) {
                                        FeedAdView.this.adListener.onAdClicked();
                                    }
                                }

                                public final void onADExposureFailed(int errorCode) {

                                }

                                public final void onAdUnionClick() {

                                }

                                public final void onADStatusChanged() {

                                }

                                public final void onADExposed() {
                                    // Exposure tracking is posted to the main handler, while the
                                    // listener below is called directly.
                                    FeedAdView.this.mainHandler.post(new Runnable() {
                                        public final void run() {
                                            if (FeedAdView.this.shownAd != null) {
                                                trackUrls(FeedAdView.this.shownAd.exposureUrls);
                                            }
                                        }
                                    });
                                    if (FeedAdView.this.adListener != null) {
                                        FeedAdView.this.adListener.onAdExposed();
                                    }
                                }
                            });
                        } else if (FeedAdView.this.adListener != null) {
                            FeedAdView.this.adListener.onAdFailed("Request error 2019");
                        }
                        return;
                    } catch (Throwable throwable) {
                        if (FeedAdView.this.adListener != null)
                            FeedAdView.this.adListener.onAdFailed("Request error 2020");
                        return;
                    }
                }
                case 297: {
                    try {
                        // If hadsNativeAd was never created, nothing is attached and no failure is
                        // reported.
                        if (FeedAdView.this.hadsNativeAd != null) {
                            if (FeedAdView.this.getChildCount() > 0)
                                FeedAdView.this.removeAllViews();
                            FeedAdView.this.addView(FeedAdView.this.hadsNativeAd);
                        }
                        return;
                    } catch (Throwable throwable) {
                        if (FeedAdView.this.adListener != null)
                            FeedAdView.this.adListener.onAdFailed("Request error 2024");
                        return;
                    }
                }
                case 304: {
                    // Decision rule: a loaded primary wins at once, and the fallback is used only
                    // after the primary has failed. Both failed gives "no ad". While the deciding
                    // candidate is still pending (0), this message does nothing and the next 304
                    // tries again.
                    if (!FeedAdView.this.loadFinished) {
                        Message msg;
                        if (FeedAdView.this.subAdState == 1) {
                            FeedAdView.this.loadFinished = true;
                            if (FeedAdView.this.primaryAd != null) {
                                if (FeedAdView.this.primaryAd.dspType.equals("qa_gdt")) {
                                    if (FeedAdView.this.subAdData != null) {
                                        if (FeedAdView.this.adListener != null) {
                                            FeedAdView.this.adListener.onAdLoaded();
                                        }
                                        // The previous GDT data is destroyed before it is
                                        // replaced, so only one express ad is kept.
                                        if (FeedAdView.this.gdtAdData != null) {
                                            FeedAdView.this.gdtAdData.destroy();
                                        }
                                        msg = Message.obtain();
                                        msg.what = 258;
                                        // gdtAdData is assigned before message 258 is sent,
                                        // because 258 renders from it.
                                        FeedAdView.this.gdtAdData = FeedAdView.this.subAdData;
                                        FeedAdView.this.shownAd = FeedAdView.this.primaryAd;
                                        FeedAdView.this.mainHandler.sendMessage(msg);
                                    } else if (FeedAdView.this.adListener != null) {
                                        FeedAdView.this.adListener.onAdFailed("feed fill mode gdt_error: ad info is empty");
                                    }
                                } else if (FeedAdView.this.primaryAd.dspType.equals("qa_hads") || FeedAdView.this.primaryAd.dspType.equals("qa_oppo")) {
                                    if (FeedAdView.this.adListener != null) {
                                        if (FeedAdView.this.hadsNativeAd != null) {
                                            if (FeedAdView.this.adListener != null) {
                                                FeedAdView.this.adListener.onAdLoaded();
                                            }
                                            FeedAdView.this.mainHandler.sendEmptyMessage(297);
                                        } else {
                                            FeedAdView.this.adListener.onAdFailed("feed fill mode native_error: nativeAdData is empty");
                                        }
                                    }
                                } else if (FeedAdView.this.primaryAd.dspType.equals("qa_ks")) {
                                    if (FeedAdView.this.ksAds != null) {
                                        if (FeedAdView.this.adListener != null) {
                                            FeedAdView.this.adListener.onAdLoaded();
                                        }
                                        // shownAd records the candidate actually displayed, so KS
                                        // and Baidu tracking use its URLs.
                                        FeedAdView.this.shownAd = FeedAdView.this.primaryAd;
                                        msg = Message.obtain();
                                        msg.what = 288;
                                        msg.obj = FeedAdView.this.ksAds;
                                        FeedAdView.this.mainHandler.sendMessage(msg);
                                    } else if (FeedAdView.this.adListener != null) {
                                        FeedAdView.this.adListener.onAdFailed("feed fill mode ks_error: ad info is empty");
                                    }
                                } else if (FeedAdView.this.primaryAd.dspType.equals("qa_bd")) {
                                    if (FeedAdView.this.bdAds != null) {
                                        if (FeedAdView.this.adListener != null) {
                                            FeedAdView.this.adListener.onAdLoaded();
                                        }
                                        FeedAdView.this.shownAd = FeedAdView.this.primaryAd;
                                        msg = Message.obtain();
                                        msg.what = 291;
                                        msg.obj = FeedAdView.this.bdAds;
                                        FeedAdView.this.mainHandler.sendMessage(msg);
                                    } else if (FeedAdView.this.adListener != null) {
                                        FeedAdView.this.adListener.onAdFailed("feed fill mode bd_error: ad info is empty");
                                    }
                                } else if (FeedAdView.this.adListener != null) {
                                    FeedAdView.this.adListener.onAdFailed("feed fill mode no ad : type eror");
                                }
                                // chosenUrls are sent for the primary even when its type is
                                // unrecognised or its data is missing.
                                trackUrls(FeedAdView.this.primaryAd.chosenUrls);
                            } else {
                                if (FeedAdView.this.adListener != null) {
                                    FeedAdView.this.adListener.onAdFailed("feed fill mode no ad 1");
                                }
                            }
                        } else if (FeedAdView.this.subAdState == 2 && FeedAdView.this.firstAdState == 1) {
                            FeedAdView.this.loadFinished = true;
                            if (FeedAdView.this.fallbackAd != null) {
                                if (FeedAdView.this.fallbackAd.dspType.equals("qa_gdt")) {
                                    if (FeedAdView.this.firstAdData != null) {
                                        if (FeedAdView.this.adListener != null) {
                                            FeedAdView.this.adListener.onAdLoaded();
                                        }

                                        if (FeedAdView.this.gdtAdData != null) {
                                            FeedAdView.this.gdtAdData.destroy();
                                        }

                                        msg = Message.obtain();
                                        msg.what = 258;
                                        FeedAdView.this.gdtAdData = FeedAdView.this.firstAdData;
                                        FeedAdView.this.shownAd = FeedAdView.this.fallbackAd;
                                        FeedAdView.this.mainHandler.sendMessage(msg);
                                    } else if (FeedAdView.this.adListener != null) {
                                        FeedAdView.this.adListener.onAdFailed("feed fill mode 2 gdt_error: ad info is empty");
                                    }
                                } else if (FeedAdView.this.fallbackAd.dspType.equals("qa_hads") || FeedAdView.this.fallbackAd.dspType.equals("qa_oppo")) {
                                    if (FeedAdView.this.adListener != null) {
                                        if (FeedAdView.this.firstHadsNativeAd != null) {
                                            if (FeedAdView.this.adListener != null) {
                                                FeedAdView.this.adListener.onAdLoaded();
                                            }

                                            // 297 attaches hadsNativeAd
                                            FeedAdView.this.hadsNativeAd = FeedAdView.this.firstHadsNativeAd;
                                            FeedAdView.this.mainHandler.sendEmptyMessage(297);
                                        } else {
                                            FeedAdView.this.adListener.onAdFailed("feed fill mode 2 native_error: nativeAdData is empty");
                                        }
                                    }
                                } else if (FeedAdView.this.fallbackAd.dspType.equals("qa_ks")) {
                                    if (FeedAdView.this.firstKsAds != null) {
                                        if (FeedAdView.this.adListener != null) {
                                            FeedAdView.this.adListener.onAdLoaded();
                                        }

                                        FeedAdView.this.shownAd = FeedAdView.this.fallbackAd;
                                        msg = Message.obtain();
                                        msg.what = 288;
                                        msg.obj = FeedAdView.this.firstKsAds;
                                        FeedAdView.this.mainHandler.sendMessage(msg);
                                    } else if (FeedAdView.this.adListener != null) {
                                        FeedAdView.this.adListener.onAdFailed("feed fill mode 2 ks_error: ad info is empty");
                                    }
                                } else if (FeedAdView.this.fallbackAd.dspType.equals("qa_bd")) {
                                    if (FeedAdView.this.firstBdAds != null) {
                                        if (FeedAdView.this.adListener != null) {
                                            FeedAdView.this.adListener.onAdLoaded();
                                        }

                                        FeedAdView.this.shownAd = FeedAdView.this.fallbackAd;
                                        msg = Message.obtain();
                                        msg.what = 291;
                                        msg.obj = FeedAdView.this.firstBdAds;
                                        FeedAdView.this.mainHandler.sendMessage(msg);
                                    } else if (FeedAdView.this.adListener != null) {
                                        FeedAdView.this.adListener.onAdFailed("feed fill mode 2 bd_error: ad info is empty");
                                    }
                                } else if (FeedAdView.this.adListener != null) {
                                    FeedAdView.this.adListener.onAdFailed("feed fill mode 2 no ad : type eror");
                                }

                                // chosenUrls are sent for the fallback even when its type is
                                // unrecognised or its data is missing.
                                trackUrls(FeedAdView.this.fallbackAd.chosenUrls);
                            } else {
                                if (FeedAdView.this.adListener != null) {
                                    FeedAdView.this.adListener.onAdFailed("feed fill mode 2 no ad");
                                }
                            }
                        } else if (FeedAdView.this.subAdState == 2 && FeedAdView.this.firstAdState == 2) {
                            FeedAdView.this.loadFinished = true;
                            if (FeedAdView.this.adListener != null) {
                                FeedAdView.this.adListener.onAdFailed("feed fill mode no ad");
                            }
                        }
                        return;
                    } else {
                        return;
                    }
                }
                default:
                    return;
            }

        }
    };

    /**
     * Sends each URL as event type 261. A null list or a failing send is caught and logged, so
     * tracking never interrupts ad handling. A failure does skip the remaining URLs of that list.
     */
    static void trackUrls(ArrayList<String> urls) {
        try {
            for (String url : urls) {
                HadsEventPayload payload = new HadsEventPayload();
                EventReporter.report(url, 261, payload, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * adWidth and adHeight are in dp: they are converted to pixels for GDT and passed unchanged to
     * BannerAd2. Only the context is held weakly.
     */
    public FeedAdView(Context context, String slotId, int adWidth, int adHeight) {
        super(context);
        this.slotId = slotId;
        this.adWidth = adWidth;
        this.adHeight = adHeight;
        this.contextRef = new WeakReference<>(context);

        // The configuration key is the trimmed slot id plus "_native", e.g. " 1001 " becomes
        // "1001_native". A missing entry or null slotId throws inside the try and is reported as
        // 2000.
        this.adConfigMap = AdCacheManager.getAdCache(context);
        if (this.adConfigMap != null && this.adConfigMap.size() > 0) {
            try {
                this.primaryAd = adConfigMap.get(this.slotId.trim() + "_native").adInfo;
                if (this.primaryAd != null) {
                    if (this.primaryAd == null) {
                        if (this.adListener != null) {
                            this.adListener.onAdFailed("Request error 2003");
                        }

                        return;
                    }

                    try {
                        // Loading is posted rather than run inline. It therefore starts after the
                        // constructor returns, once the caller has had a chance to call
                        // setADListener.
                        this.mainHandler.post(new AdLoadTask(this.primaryAd));
                        return;
                    } catch (Exception loadException) {
                        try {
                            this.mainHandler.post(new Runnable() {
                                public final void run() {
                                    if (FeedAdView.this.adListener != null) {
                                        FeedAdView.this.adListener.onAdFailed("Request error 2004");
                                    }
                                }
                            });
                            return;
                        } catch (Exception postException) {
                            if (this.adListener != null) {
                                this.adListener.onAdFailed("AD Exception");
                            }
                        }
                    }
                } else {
                    this.mainHandler.post(new Runnable() {
                        public final void run() {
                            if (FeedAdView.this.adListener != null) {
                                FeedAdView.this.adListener.onAdFailed("Request error 2002");
                            }
                        }
                    });
                }
            } catch (Exception e) {
                // Constructor failures are posted for the same reason: no listener can be set yet.
                this.mainHandler.post(new Runnable() {
                    public final void run() {
                        if (FeedAdView.this.adListener != null) {
                            FeedAdView.this.adListener.onAdFailed("Request error 2000");
                        }

                    }
                });
            }
        } else {
            // An empty or missing configuration cache is reported as 2001.
            this.mainHandler.post(new Runnable() {
                public final void run() {
                    if (FeedAdView.this.adListener != null) {
                        FeedAdView.this.adListener.onAdFailed("Request error 2001");
                    }

                }
            });
        }

    }

    public final void setADListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public final void setMediaListener(MediaEventCallback mediaListener) {
        this.mediaListener = mediaListener;
    }

    /**
     * In NOFILL mode a failure goes straight to the listener. Otherwise the candidate is marked
     * failed (state 2), and 304 decides whether the other candidate can still be shown. Any other
     * mode only triggers 304 without changing a state.
     */
    void notifyAdResult(AdInfo adInfo, String errorLog) {
        if (adInfo.fillMode == AdInfo.AdType.NOFILL.value) {
            if (this.adListener != null) {
                this.adListener.onAdFailed(errorLog);
            }
        } else {
            if (adInfo.fillMode == AdInfo.AdType.SUBAD.value) {
                this.subAdState = 2;
            } else if (adInfo.fillMode == AdInfo.AdType.FIRSTAD.value) {
                this.firstAdState = 2;
            }
            this.mainHandler.sendEmptyMessage(304);
        }
    }

    /**
     * Afterwards contextRef.get() returns null and no listener callbacks are delivered. Exceptions
     * during teardown are swallowed.
     */
    public final void release() {
        try {
            if (this.adListener != null) {
                this.adListener = null;
            }
            this.contextRef.clear();
            if (this.hadsNativeAd != null) {
                this.hadsNativeAd.release();
            }
            if (this.firstHadsNativeAd != null) {
                this.firstHadsNativeAd.release();
            }

            if (this.gdtExpressAd != null) {
                this.gdtExpressAd = null;
            }

            if (this.gdtAdData != null) {
                this.removeView(this.gdtAdData.getAdView());
                this.gdtAdData.destroy();
            }

            if (this.bdNativeResponse != null) {
                this.bdNativeResponse = null;
            }
        } catch (Exception e) {
        }

    }

    /**
     * Sent only when primaryAd has both errorReportUrl and adId and both arguments are non-null.
     * Reports always carry primaryAd's ids, even when the failing load was the fallback.
     */
    void reportError(String errorCode, String errorMsg) {
        if (this.primaryAd != null && !TextUtils.isEmpty(this.primaryAd.errorReportUrl) && !TextUtils.isEmpty(this.primaryAd.adId) && errorCode != null && errorMsg != null) {
            try {
                JSONObject object = new JSONObject();
                object.put("adId", this.primaryAd.adId);
                object.put("dspType", this.primaryAd.dspType);
                object.put("errorCode", errorCode);
                object.put("errorMsg", errorMsg);
                // The JSON is encrypted, URL-encoded and appended as the data query parameter.
                String data = CryptoUtils.encrypt(object.toString());
                // The one-argument encode uses the platform default charset.
                data = URLEncoder.encode(data);
                ArrayList<String> urls = new ArrayList<>();
                urls.add(this.primaryAd.errorReportUrl + "?data=" + data);
                trackUrls(urls);
            } catch (Exception e) {
            }
        }

    }

    /**
     * Always scans primaryAd.fallbackAds, whichever task calls it, and keeps the first non-null
     * entry in fallbackAd. With no non-null entry, the earlier fallbackAd (null at first) is
     * returned.
     */
    private AdInfo nextAvailableAd() {
        for (AdInfo adInfo : this.primaryAd.fallbackAds) {
            if (null != adInfo) {
                this.fallbackAd = adInfo;
                break;
            }
        }
        return this.fallbackAd;
    }

    /**
     * Starts one load for adInfo, chosen by dspType. Each branch first posts a task for the
     * fallback when there is one, so both loads run side by side. Results come back through the
     * listener classes and meet in message 304.
     */
    private final class AdLoadTask implements Runnable {
        private AdInfo adInfo;

        public AdLoadTask(AdInfo adInfo) {
            this.adInfo = adInfo;
        }

        public final void run() {
            if (this.adInfo != null) {
                if (this.adInfo.dspType.equals("qa_gdt")) {
                    try {
                        if (this.adInfo == FeedAdView.this.primaryAd && this.adInfo.hasFallback()) {
                            if (FeedAdView.this.nextAvailableAd() != null) {
                                FeedAdView.this.mainHandler.post(new AdLoadTask(FeedAdView.this.fallbackAd));
                            }
                        }

                        // GDT is initialised with the configured appId only when the parsed
                        // integration SDK version is at least 1080. An init failure is reported,
                        // but the load is still attempted.
                        if (DisplayUtil.parseVersion(SDKStatus.getIntegrationSDKVersion()) >= 1080) {
                            GDTADManager.getInstance().initWith(FeedAdView.this.contextRef.get().getApplicationContext(), this.adInfo.appId);
                        }
                    } catch (Throwable initError) {
                        FeedAdView.this.reportError("2008 catch", initError.toString());
                    }

                    try {
                        GdtLoadListener listener = new GdtLoadListener(FeedAdView.this, this.adInfo);
                        FeedAdView.this.gdtExpressAd = new NativeExpressAD2(FeedAdView.this.contextRef.get(), this.adInfo.placementId, listener);
                        VideoOption2.Builder builder = new VideoOption2.Builder().setAutoPlayPolicy(VideoOption2.AutoPlayPolicy.WIFI).setAutoPlayMuted(true).setDetailPageMuted(false);
                        FeedAdView.this.gdtExpressAd.setVideoOption2(builder.build());
                        // Size is converted from dp to pixels, and loadAd(1) asks for a single ad.
                        FeedAdView.this.gdtExpressAd.setAdSize(DisplayUtil.dpToPx(FeedAdView.this.contextRef.get(), FeedAdView.this.adWidth), DisplayUtil.dpToPx(FeedAdView.this.contextRef.get(), FeedAdView.this.adHeight));
                        FeedAdView.this.gdtExpressAd.loadAd(1);
                        // Request URLs are sent only after the load call returned without
                        // throwing.
                        FeedAdView.trackUrls(this.adInfo.requestUrls);
                    } catch (Throwable loadError) {
                        // Synchronous load failures are posted on the main handler and go through
                        // notifyAdResult like asynchronous ones.
                        FeedAdView.this.mainHandler.post(new GdtErrorTask(FeedAdView.this, loadError, this.adInfo));
                    }
                } else if (this.adInfo.dspType.equals("qa_hads")) {
                    try {
                        if (this.adInfo == FeedAdView.this.primaryAd && this.adInfo.hasFallback()) {
                            if (FeedAdView.this.nextAvailableAd() != null) {
                                FeedAdView.this.mainHandler.post(new AdLoadTask(FeedAdView.this.fallbackAd));
                            }
                        }

                        BannerAdListener listener = new HadsAdCallback(FeedAdView.this, this.adInfo);
                        BannerAd2 banner = new BannerAd2(FeedAdView.this.contextRef.get(), FeedAdView.this.hadsAdType, this.adInfo, FeedAdView.this.adWidth, FeedAdView.this.adHeight, listener);
                        if (this.adInfo.fillMode == AdInfo.AdType.FIRSTAD.value) FeedAdView.this.firstHadsNativeAd = banner;
                        else FeedAdView.this.hadsNativeAd = banner;
                        FeedAdView.trackUrls(this.adInfo.requestUrls);
                    } catch (Throwable loadError) {
                        loadError.printStackTrace();
                        FeedAdView.this.notifyAdResult(this.adInfo, "Request error 2023");
                    }
                }else if (this.adInfo.dspType.equals("qa_oppo")) {
                    try {
                        if (this.adInfo == FeedAdView.this.primaryAd && this.adInfo.hasFallback()) {
                            if (FeedAdView.this.nextAvailableAd() != null) {
                                FeedAdView.this.mainHandler.post(new AdLoadTask(FeedAdView.this.fallbackAd));
                            }
                        }

                        BannerAdListener listener = new HadsAdCallback(FeedAdView.this, this.adInfo);
                        BannerAd2 banner = new BannerAd2(FeedAdView.this.contextRef.get(), FeedAdView.this.hadsAdType, this.adInfo, FeedAdView.this.adWidth, FeedAdView.this.adHeight, listener);
                        if (this.adInfo.fillMode == AdInfo.AdType.FIRSTAD.value) FeedAdView.this.firstHadsNativeAd = banner;
                        else FeedAdView.this.hadsNativeAd = banner;
                        FeedAdView.trackUrls(this.adInfo.requestUrls);
                    } catch (Throwable loadError) {
                        loadError.printStackTrace();
                        FeedAdView.this.notifyAdResult(this.adInfo, "Request error 2023");
                    }
                } else if (this.adInfo.dspType.equals("qa_ks")) {
                    // The KS load starts only when init returned true.
                    boolean successInitKs = false;
                    try {
                        if (this.adInfo == FeedAdView.this.primaryAd && this.adInfo.hasFallback()) {
                            if (FeedAdView.this.nextAvailableAd() != null) {
                                FeedAdView.this.mainHandler.post(new AdLoadTask(FeedAdView.this.fallbackAd));
                            }
                        }
                        SdkConfig.Builder builder = new SdkConfig.Builder().appId(this.adInfo.appId).showNotification(true);
                        successInitKs = KsAdSDK.init(FeedAdView.this.contextRef.get(), builder.build());
                        if (!successInitKs) {
                            FeedAdView.this.notifyAdResult(this.adInfo, "2011&&init ks failure");
                        }
                    } catch (Throwable initError) {
                        FeedAdView.this.reportError("2011", "init ks failure");
                        FeedAdView.this.notifyAdResult(this.adInfo, "2011&&init ks failure");
                    }
                    if (successInitKs) {
                        try {
                            // placementId must be numeric: Long.valueOf throws otherwise and the
                            // error goes to KsErrorTask. Width -1 and one ad per request.
                            KsScene scene = (new KsScene.Builder(Long.valueOf(this.adInfo.placementId))).width(-1).adNum(1).build();
                            KsAdSDK.getLoadManager().loadConfigFeedAd(scene, new KsLoadListener(FeedAdView.this, this.adInfo));
                            FeedAdView.trackUrls(this.adInfo.requestUrls);
                        } catch (Throwable loadError) {
                            FeedAdView.this.mainHandler.post(new KsErrorTask(FeedAdView.this, loadError, this.adInfo));
                        }
                    }
                } else if (this.adInfo.dspType.equals("qa_bd")) {
                    try {
                        if (this.adInfo == FeedAdView.this.primaryAd && this.adInfo.hasFallback()) {
                            if (FeedAdView.this.nextAvailableAd() != null) {
                                FeedAdView.this.mainHandler.post(new AdLoadTask(FeedAdView.this.fallbackAd));
                            }
                        }
                        // The Baidu app id is set before every load.
                        AdView.setAppSid(FeedAdView.this.contextRef.get(), this.adInfo.appId);
                        RequestParameters parameters = (new RequestParameters.Builder()).downloadAppConfirmPolicy(1).build();
                        BaiduNativeManager baiduNative = new BaiduNativeManager(FeedAdView.this.contextRef.get(), this.adInfo.placementId);
                        // The load listener is created through a proxy so the callback methods are resolved by name.
                        Class<?> listenerClass = Class.forName(("com.baidu.mobad.feeds.BaiduNativeManager$NativeLoadListener"));
                        // The proxy is backed by BdLoadHandler, which answers only onLoadFail and
                        // onNativeLoad.
                        BaiduNativeManager.NativeLoadListener loadListener = (BaiduNativeManager.NativeLoadListener) Proxy.newProxyInstance(listenerClass.getClassLoader(), new Class[]{listenerClass}, new BdLoadHandler(FeedAdView.this, this.adInfo));
                        baiduNative.loadFeedAd(parameters, loadListener);
                        FeedAdView.trackUrls(this.adInfo.requestUrls);
                    } catch (Throwable loadError) {
                        FeedAdView.this.mainHandler.post(new BdErrorTask(FeedAdView.this, loadError, this.adInfo));
                        loadError.printStackTrace();
                    }

                } else if (FeedAdView.this.adListener != null) {
                    // An unknown dspType is failure 2005, and a null adInfo is failure 2006.
                    FeedAdView.this.adListener.onAdFailed("Request error 2005");
                }
            } else if (FeedAdView.this.adListener != null) {
                FeedAdView.this.adListener.onAdFailed("Request error 2006");
            }

        }
    }
}
