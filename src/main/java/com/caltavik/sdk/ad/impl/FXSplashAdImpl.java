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
import com.fun.xm.ad.adloader.FSSplashAdLoader;
import com.fun.xm.ad.adview.FSSplashView;
import com.fun.xm.ad.listener.FSSplashADListener;
import com.funshion.video.entity.FSADClickParams;

/**
 * 风行开屏（渠道fengx），载入后放进container。splashListener收到展示、点击、关闭，loopListener收到加载结果。
 */
public class FXSplashAdImpl {
    public Activity activity;
    public PlaceAdData placeAdData;
    public FrameLayout container;
    public ADSplashAd.ADSplashAdListener splashListener;
    public ADLoopListener loopListener;
    public long fetchDelay;

    public FXSplashAdImpl(Activity activity, PlaceAdData placeAdData, FrameLayout container, ADSplashAd.ADSplashAdListener splashListener, long fetchDelay) {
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
            QAADManager.getInstance().initChannelAppKey(activity, "fengx");
            KmReporter.getInstance().eventCollect(activity, placeId, 202, placeAdData.getChannel());
            DeveloperLog.LogE("FX_L:   ", "start load ad 202");
            QARuler.getInstance(activity).update(QARuler.RULER_TYPE_SPLASH, placeAdData.getChannel(), QARuler.RULER_ASK);
            new FSSplashAdLoader(activity).loadAD(channelPositionId, new FSSplashADListener() {
                @Override
                public void onADLoadSuccess(FSSplashView view) {
                    KmReporter.getInstance().eventCollect(activity, placeId, 203, placeAdData.getChannel());
                    QARuler.getInstance(activity).update(QARuler.RULER_TYPE_SPLASH, placeAdData.getChannel(), QARuler.RULER_SUC);
                    if (splashListener != null) {
                        splashListener.onAdSuccess();
                    }
                    loopListener.onAdTurnsLoad(placeId);
                    container.removeAllViews();
                    container.addView(view);
                }

                @Override
                public void onADLoadedFail(int code, String msg) {
                    loopListener.onAdTurnsLoadFailed(ErrorMsg.SPLEASH_LOAD_NOAD, " sdkcode= " + code + " sdkmsg= " + msg);
                    KmReporter.getInstance().eventCollect(activity, placeId, 400, placeAdData.getChannel());
                }

                @Override
                public void onADShow() {
                    if (splashListener != null) {
                        splashListener.onAdShow();
                    }
                    KmReporter.getInstance().eventCollect(activity, placeId, 204, placeAdData.getChannel());
                }

                @Override
                public void onADClick(FSADClickParams params) {
                    if (splashListener != null) {
                        splashListener.onAdClicked();
                    }
                    QARuler.getInstance(activity).update(QARuler.RULER_TYPE_SPLASH, placeAdData.getChannel(), QARuler.RULER_CLK);
                    KmReporter.getInstance().eventCollect(activity, placeId, 205, placeAdData.getChannel());
                }

                @Override
                public void onADClose() {
                    if (splashListener != null) {
                        splashListener.onClose();
                    }
                }
            });
        } catch (Exception e) {
            DeveloperLog.LogE("FX_L:   ", "exception occur");
            loopListener.onAdTurnsLoadFailed(ErrorMsg.SPLEASH_LOAD_FAILE, e.getMessage());
            KmReporter.getInstance().eventCollect(activity, placeId, 402, placeAdData.getChannel());
        }
    }
}
