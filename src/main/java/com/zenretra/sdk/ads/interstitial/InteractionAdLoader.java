package com.zenretra.sdk.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mobads.AdView;
import com.baidu.mobads.InterstitialAd;
import com.baidu.mobads.InterstitialAdListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;
import com.zenretra.ads.model.AdCacheEntry;
import com.zenretra.ads.model.AdInfo;
import com.zenretra.hads.ad.interstitial.HadsInterstitialAd;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 插屏广告：AdLoaderImpl.loadInteractionAd 按 "<adId>_insters" 的配置把 LoadTask 交给 handler，
 * LoadTask 按平台（广点通、百度、hads）加载；InteractionAdWrapper.render 展示。
 * 加载、展示、点击、关闭交给 callback，destroy 之后（active 为 false）不再回调。
 */
public final class InteractionAdLoader {
    public final String adId;
    public final InteractionAdCallback callback;
    public final WeakReference<Context> contextRef;
    public HashMap<String, AdCacheEntry> configs;
    public AdInfo adSource;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean active = true;
    public UnifiedInterstitialAD gdtAd;
    public InterstitialAd bdAd;
    public HadsInterstitialAd hadsAd;
    public InterstitalMediaCallback mediaCallback;

    public InteractionAdLoader(Context context, String adId, InteractionAdCallback callback) {
        this.contextRef = new WeakReference<>(context);
        this.adId = adId;
        this.callback = active(callback);
    }

    /** 只在 active 时转交事件 */
    private InteractionAdCallback active(final InteractionAdCallback callback) {
        return new InteractionAdCallback() {
            @Override
            public void onLoad() {
                if (active && callback != null) {
                    callback.onLoad();
                }
            }

            @Override
            public void onError(String message) {
                if (active && callback != null) {
                    callback.onError(message);
                }
            }

            @Override
            public void onOpen() {
                if (active && callback != null) {
                    callback.onOpen();
                }
            }

            @Override
            public void onExposure() {
                if (active && callback != null) {
                    callback.onExposure();
                }
            }

            @Override
            public void onClick() {
                if (active && callback != null) {
                    callback.onClick();
                }
            }

            @Override
            public void onClose() {
                if (active && callback != null) {
                    callback.onClose();
                }
            }

            @Override
            public void onLeaveApp() {
                if (active && callback != null) {
                    callback.onLeaveApp();
                }
            }
        };
    }

    public final class LoadTask implements Runnable {
        private final Context context;
        private final AdInfo adSource;

        public LoadTask(Context context, AdInfo adSource) {
            this.context = context;
            this.adSource = adSource;
        }

        @Override
        public void run() {
            try {
                if (adSource.platform.equals("qa_gdt")) {
                    GDTADManager.getInstance().initWith(context.getApplicationContext(), adSource.appId);
                    gdtAd = new UnifiedInterstitialAD((Activity) context, adSource.posId, new GdtListener());
                    gdtAd.setMediaListener(new GdtMediaListener());
                    gdtAd.loadAD();
                } else if (adSource.platform.equals("qa_bd")) {
                    AdView.setAppSid(context, adSource.appId);
                    bdAd = new InterstitialAd(context, adSource.posId);
                    bdAd.setListener(new BdListener());
                    bdAd.loadAd();
                } else if (adSource.platform.equals("qa_hads")) {
                    hadsAd = new HadsInterstitialAd(context, adSource, callback);
                } else {
                    callback.onError("Request error 7006");
                }
            } catch (Throwable e) {
                callback.onError("Request error 7007 " + e);
            }
        }
    }

    private final class GdtListener implements UnifiedInterstitialADListener {
        @Override
        public void onADReceive() {
            callback.onLoad();
        }

        @Override
        public void onVideoCached() {
        }

        @Override
        public void onNoAD(AdError error) {
            callback.onError(error.getErrorCode() + "&&" + error.getErrorMsg());
        }

        @Override
        public void onADOpened() {
            callback.onOpen();
        }

        @Override
        public void onADExposure() {
            callback.onExposure();
        }

        @Override
        public void onADClicked() {
            callback.onClick();
        }

        @Override
        public void onADLeftApplication() {
            callback.onLeaveApp();
        }

        @Override
        public void onADClosed() {
            callback.onClose();
        }
    }

    private final class GdtMediaListener implements UnifiedInterstitialMediaListener {
        @Override
        public void onVideoInit() {
            if (mediaCallback != null) {
                mediaCallback.onInit();
            }
        }

        @Override
        public void onVideoLoading() {
            if (mediaCallback != null) {
                mediaCallback.onLoading();
            }
        }

        @Override
        public void onVideoReady(long videoDuration) {
            if (mediaCallback != null) {
                mediaCallback.onReady(videoDuration);
            }
        }

        @Override
        public void onVideoStart() {
            if (mediaCallback != null) {
                mediaCallback.onStart();
            }
        }

        @Override
        public void onVideoPause() {
            if (mediaCallback != null) {
                mediaCallback.onPause();
            }
        }

        @Override
        public void onVideoComplete() {
            if (mediaCallback != null) {
                mediaCallback.onComplete();
            }
        }

        @Override
        public void onVideoError(AdError error) {
            if (mediaCallback != null) {
                mediaCallback.onError(error.getErrorMsg());
            }
        }

        @Override
        public void onVideoPageOpen() {
            if (mediaCallback != null) {
                mediaCallback.onPageOpen();
            }
        }

        @Override
        public void onVideoPageClose() {
            if (mediaCallback != null) {
                mediaCallback.onPageClose();
            }
        }
    }

    private final class BdListener implements InterstitialAdListener {
        @Override
        public void onAdReady() {
            callback.onLoad();
        }

        @Override
        public void onAdPresent() {
            callback.onOpen();
            callback.onExposure();
        }

        @Override
        public void onAdClick(InterstitialAd ad) {
            callback.onClick();
        }

        @Override
        public void onAdDismissed() {
            callback.onClose();
        }

        @Override
        public void onAdFailed(String reason) {
            callback.onError("bd&&" + reason);
        }
    }
}
