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
import com.caltavik.sdk.kmad.model.KmAdParam;
import com.caltavik.sdk.kmad.model.PlaceAdData;
import com.caltavik.sdk.utils.DeveloperLog;
import com.caltavik.sdk.utils.QSpUtils;

/**
 * KM开屏（渠道km，SDK自己的广告网络），加载结果由KMSplashAdImpl$1处理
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
            KMADManager.getInstance().createAdNative(activity).loadSplashAd(param, new KMSplashAdImpl$1(this, placeId));
        } catch (Exception e) {
            DeveloperLog.LogE("KM_L   ", "exception occur");
            loopListener.onAdTurnsLoadFailed(ErrorMsg.SPLEASH_LOAD_FAILE, e.getMessage());
            KmReporter.getInstance().eventCollect(activity, placeId, 402, placeAdData.getChannel());
        }
    }
}
