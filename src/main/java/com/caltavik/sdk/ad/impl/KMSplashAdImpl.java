package com.caltavik.sdk.ad.impl;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.caltavik.sdk.ErrorMsg;
import com.caltavik.sdk.KMADManager;
import com.caltavik.sdk.KmReporter;
import com.caltavik.sdk.QARuler;
import com.caltavik.sdk.ad.ADLoopListener;
import com.caltavik.sdk.ad.ADSplashAd;
import com.caltavik.sdk.kmad.KmAdNative;
import com.caltavik.sdk.kmad.advance.splash.KmSplashAd;
import com.caltavik.sdk.kmad.model.KmAdParam;
import com.caltavik.sdk.kmad.model.PlaceAdData;
import com.caltavik.sdk.utils.DeveloperLog;
import com.caltavik.sdk.utils.QSpUtils;

/**
 * KM开屏（渠道km，SDK自己的广告网络），加载结果由SplashLoadListener处理
 */
public class KMSplashAdImpl {
    public Activity activity;
    public PlaceAdData placeAdData;
    public FrameLayout container;
    public ADSplashAd.ADSplashAdListener splashListener;
    public ADLoopListener loopListener;
    public long fetchDelay;
    /**
     * 同一次加载只展示第一个返回的广告
     */
    public boolean adLoaded;

    public KMSplashAdImpl(Activity activity, PlaceAdData placeAdData, FrameLayout container, ADSplashAd.ADSplashAdListener splashListener, long fetchDelay) {
        this.activity = activity;
        this.placeAdData = placeAdData;
        this.container = container;
        this.splashListener = splashListener;
        this.fetchDelay = fetchDelay;
    }

    public static ADSplashAd.ADSplashAdListener getSplashListener(KMSplashAdImpl impl) {
        return impl.splashListener;
    }

    public static Activity getActivity(KMSplashAdImpl impl) {
        return impl.activity;
    }

    public void loadAd(final ADLoopListener listener) {
        this.loopListener = listener;
        if (placeAdData == null) {
            loopListener.onAdTurnsLoadFailed(ErrorMsg.ADCONFIG_NULL, ErrorMsg.ADCONFIG_ERROR);
            return;
        }
        String placeId = placeAdData.getPlaceId();
        String channelPositionId = placeAdData.getChannelPositionId();
        if (TextUtils.isEmpty(channelPositionId)) {
            loopListener.onAdTurnsLoadFailed(ErrorMsg.CHANNEL_POSITION_NULL, ErrorMsg.ADCONFIG_ERROR);
            return;
        }
        try {
            KmReporter.getInstance().eventCollect(activity, placeId, 202, placeAdData.getChannel());
            DeveloperLog.LogE("KM_L   ", "start load ad 202");
            QARuler.getInstance(activity).update(QARuler.RULER_TYPE_SPLASH, placeAdData.getChannel(), QARuler.RULER_ASK);
            KmAdParam param = new KmAdParam.Builder()
                    .setAppkey(QSpUtils.getFromSP(activity, QSpUtils.MY_APP_KEY, ""))
                    .setAdPlaceID(channelPositionId)
                    .build();
            KMADManager.getInstance().createAdNative(activity).loadSplashAd(param, new SplashLoadListener(this, placeId));
        } catch (Exception e) {
            DeveloperLog.LogE("KM_L   ", "exception occur");
            loopListener.onAdTurnsLoadFailed(ErrorMsg.SPLEASH_LOAD_FAILE, e.getMessage());
            KmReporter.getInstance().eventCollect(activity, placeId, 402, placeAdData.getChannel());
        }
    }

    /**
     * Listener for one splash load of the outer KMSplashAdImpl; placeId is the id sent with the no-ad
     * and success reports.
     */
    public static class SplashLoadListener implements KmAdNative.KmSplashAdListener {
        public final KMSplashAdImpl outer;
        public final String placeId;

        public SplashLoadListener(KMSplashAdImpl outer, String placeId) {
            this.outer = outer;
            this.placeId = placeId;
        }

        @Override
        public void onError(int code, String message) {
            DeveloperLog.LogE("KM_L   ", "onError");
            if (this.outer.loopListener != null) {
                this.outer.loopListener.onAdTurnsLoadFailed(code, message);
            }

            // The error report sends the channel position id, while the other reports here send
            // placeId.
            KmReporter.getInstance().eventCollect(KMSplashAdImpl.getActivity(this.outer), this.outer.placeAdData.getChannelPositionId(), 400, this.outer.placeAdData.getChannel());
        }

        @Override
        public void onSplashAdLoad(KmSplashAd ad) {
            DeveloperLog.LogE("KM_L   ", "onSplashAdLoad");
            if (ad == null) {
                if (this.outer.loopListener != null) {
                    this.outer.loopListener.onAdTurnsLoadFailed(ErrorMsg.SPLEASH_LOAD_NOAD, ErrorMsg.LOAD_FAILE_NOAD);
                }

                KmReporter.getInstance().eventCollect(KMSplashAdImpl.getActivity(this.outer), this.placeId, 401, this.outer.placeAdData.getChannel());
            } else if (!this.outer.adLoaded) {
                this.outer.adLoaded = true;
                if (this.outer.loopListener != null) {
                    this.outer.loopListener.onAdTurnsLoad(this.placeId);
                }

                KmReporter.getInstance().eventCollect(KMSplashAdImpl.getActivity(this.outer), this.placeId, 203, this.outer.placeAdData.getChannel());
                ad.setSplashInteractionListener(new SplashInteractionListener(this));
                // Displaying the ad touches views, so it is posted to the activity's UI thread.
                KMSplashAdImpl.getActivity(this.outer).runOnUiThread(new AddSplashView(this, ad));
            }

        }
    }

    /**
     * KM开屏的展示、点击、跳过与倒计时结束，转给应用的监听并上报
     */
    public static class SplashInteractionListener implements KmSplashAd.SplashAdInteractionListener {
        public final SplashLoadListener outer;

        public SplashInteractionListener(SplashLoadListener outer) {
            this.outer = outer;
        }

        private ADSplashAd.ADSplashAdListener listener() {
            return KMSplashAdImpl.getSplashListener(outer.outer);
        }

        @Override
        public void onAdShow() {
            if (listener() != null) {
                listener().onAdShow();
            }
            QARuler.getInstance(KMSplashAdImpl.getActivity(outer.outer)).update(QARuler.RULER_TYPE_SPLASH, outer.outer.placeAdData.getChannel(), QARuler.RULER_SUC);
            KmReporter.getInstance().eventCollect(KMSplashAdImpl.getActivity(outer.outer), outer.placeId, 204, outer.outer.placeAdData.getChannel());
        }

        @Override
        public void onAdClicked() {
            if (listener() != null) {
                listener().onAdClicked();
            }
            QARuler.getInstance(KMSplashAdImpl.getActivity(outer.outer)).update(QARuler.RULER_TYPE_SPLASH, outer.outer.placeAdData.getChannel(), QARuler.RULER_CLK);
            KmReporter.getInstance().eventCollect(KMSplashAdImpl.getActivity(outer.outer), outer.placeId, 205, outer.outer.placeAdData.getChannel());
        }

        @Override
        public void onAdSkip() {
            if (listener() != null) {
                listener().onAdSkip();
                listener().onClose();
            }
        }

        @Override
        public void onAdTimeOver() {
            if (listener() != null) {
                listener().onClose();
            }
        }
    }

    /**
     * 在UI线程把KM开屏的View放进容器
     */
    public static class AddSplashView implements Runnable {
        public final SplashLoadListener outer;
        public final KmSplashAd ad;

        public AddSplashView(SplashLoadListener outer, KmSplashAd ad) {
            this.outer = outer;
            this.ad = ad;
        }

        @Override
        public void run() {
            outer.outer.container.removeAllViews();
            outer.outer.container.addView(ad.getSplashView());
            if (KMSplashAdImpl.getSplashListener(outer.outer) != null) {
                KMSplashAdImpl.getSplashListener(outer.outer).onAdSuccess();
            }
        }
    }
}
