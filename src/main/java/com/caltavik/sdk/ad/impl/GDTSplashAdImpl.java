package com.caltavik.sdk.ad.impl;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.caltavik.sdk.ErrorMsg;
import com.caltavik.sdk.KmReporter;
import com.caltavik.sdk.QAADManager;
import com.caltavik.sdk.QARuler;
import com.caltavik.sdk.ad.ADLoopListener;
import com.caltavik.sdk.ad.ADSplashAd;
import com.caltavik.sdk.kmad.model.PlaceAdData;
import com.caltavik.sdk.utils.DeveloperLog;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 * 广点通开屏（渠道gdt），画在container中。splashListener收到展示、点击、关闭，loopListener收到加载结果。
 */
public class GDTSplashAdImpl {
    public Activity activity;
    public PlaceAdData placeAdData;
    public FrameLayout container;
    public ADSplashAd.ADSplashAdListener splashListener;
    public ADLoopListener loopListener;
    public long fetchDelay;

    public GDTSplashAdImpl(Activity activity, PlaceAdData placeAdData, FrameLayout container, ADSplashAd.ADSplashAdListener splashListener, long fetchDelay) {
        this.activity = activity;
        this.placeAdData = placeAdData;
        this.container = container;
        this.splashListener = splashListener;
        this.fetchDelay = fetchDelay;
    }

    public void loadAd(final ADLoopListener listener) {
        this.loopListener = listener;
        if (placeAdData == null) {
            loopListener.onAdTurnsLoadFailed(ErrorMsg.ADCONFIG_NULL, ErrorMsg.ADCONFIG_ERROR);
            return;
        }
        final String placeId = placeAdData.getPlaceId();
        String channelPositionId = placeAdData.getChannelPositionId();
        if (TextUtils.isEmpty(channelPositionId)) {
            loopListener.onAdTurnsLoadFailed(ErrorMsg.CHANNEL_POSITION_NULL, ErrorMsg.ADCONFIG_ERROR);
            return;
        }
        try {
            QAADManager.getInstance().initChannelAppKey(activity, "gdt");
            KmReporter.getInstance().eventCollect(activity, placeId, 202, placeAdData.getChannel());
            DeveloperLog.LogE("GDT:   ", "start load ad 202");
            QARuler.getInstance(activity).update(QARuler.RULER_TYPE_SPLASH, placeAdData.getChannel(), QARuler.RULER_ASK);
            new SplashAD(activity, channelPositionId, new SplashADListener() {
                @Override
                public void onNoAD(AdError adError) {
                    DeveloperLog.LogE("GDT:   ", "onNoAD");
                    loopListener.onAdTurnsLoadFailed(ErrorMsg.SPLEASH_LOAD_NOAD, " sdkmsg= " + adError.getErrorCode() + "  " + adError.getErrorMsg());
                    KmReporter.getInstance().eventCollect(activity, placeId, 400, placeAdData.getChannel());
                }

                @Override
                public void onADLoaded(long expireTimestamp) {
                    DeveloperLog.LogE("GDT:   ", "onADLoaded");
                }

                @Override
                public void onADPresent() {
                    KmReporter.getInstance().eventCollect(activity, placeId, 203, placeAdData.getChannel());
                    QARuler.getInstance(activity).update(QARuler.RULER_TYPE_SPLASH, placeAdData.getChannel(), QARuler.RULER_SUC);
                    if (splashListener != null) {
                        splashListener.onAdSuccess();
                    }
                    loopListener.onAdTurnsLoad(placeId);
                }

                @Override
                public void onADExposure() {
                    if (splashListener != null) {
                        splashListener.onAdShow();
                    }
                    KmReporter.getInstance().eventCollect(activity, placeId, 204, placeAdData.getChannel());
                }

                @Override
                public void onADClicked() {
                    if (splashListener != null) {
                        splashListener.onAdClicked();
                    }
                    QARuler.getInstance(activity).update(QARuler.RULER_TYPE_SPLASH, placeAdData.getChannel(), QARuler.RULER_CLK);
                    KmReporter.getInstance().eventCollect(activity, placeId, 205, placeAdData.getChannel());
                }

                @Override
                public void onADTick(long millisUntilFinished) {
                    if (splashListener != null) {
                        splashListener.onAdCountDown(millisUntilFinished);
                    }
                }

                @Override
                public void onADDismissed() {
                    if (splashListener != null) {
                        splashListener.onClose();
                    }
                }
            }, (int) fetchDelay).fetchAndShowIn(container);
        } catch (Exception e) {
            DeveloperLog.LogE("GDT:   ", "exception occur");
            loopListener.onAdTurnsLoadFailed(ErrorMsg.SPLEASH_LOAD_FAILE, e.getMessage());
            KmReporter.getInstance().eventCollect(activity, placeId, 402, placeAdData.getChannel());
        }
    }
}
