/*
 * Loads a splash ad from the ad SDK into a given FrameLayout for one configured placement. loadAd
 * rejects a missing config, an empty place id or an empty channel position id. It then sends the
 * start report and a QARuler ask. Next it builds JYSplashAdParams from the screen size, placement
 * id and fetch delay, and passes them with the container to AdSplash. The SDK listener forwards
 * present, exposure, click and dismiss to the ADSplashAdListener, reports success or failure to
 * the ADLoopListener, and posts event codes through KmReporter.
 */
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
import com.caltavik.sdk.utils.QAdUtils;
import com.alrizo.adsdk.adv.splash.AdSplash;
import com.alrizo.adsdk.adv.splash.AdSplashListener;
import com.alrizo.jysdk.adv.AdvError;
import com.alrizo.jysdk.adv.splash.JYSplashAdParams;

public class LZSplashAdImpl {
    public Activity activity;
    public PlaceAdData placeAdData;
    public FrameLayout container;
    public ADSplashAd.ADSplashAdListener splashListener;
    public ADLoopListener loopListener;
    /**
     * Cast to int when handed to the SDK. A value such as 3000 passes unchanged, but anything
     * above Integer.MAX_VALUE would wrap.
     */
    public long fetchDelay;

    public LZSplashAdImpl(Activity activity, PlaceAdData placeAdData, FrameLayout container, ADSplashAd.ADSplashAdListener splashListener, long fetchDelay) {
        this.activity = activity;
        this.placeAdData = placeAdData;
        this.container = container;
        this.splashListener = splashListener;
        this.fetchDelay = fetchDelay;
    }

    /**
     * The AdSplash instance is not kept in a field, so these lifecycle hooks have nothing to act
     * on.
     */
    public void adResume() {
    }

    public void adDestroy() {
    }

    public void loadAd(final ADLoopListener listener) {
        this.loopListener = listener;
        if (placeAdData == null) {
            if (loopListener != null) {
                loopListener.onAdTurnsLoadFailed(ErrorMsg.ADCONFIG_NULL, ErrorMsg.ADCONFIG_ERROR);
            }
            return;
        }

        final String placeId = placeAdData.getPlaceId();
        String channelPositionId = placeAdData.getChannelPositionId();
        // An empty place id is rejected here with the same CHANNEL_POSITION_NULL code as an empty
        // channel position id. Either way, no report is sent.
        if (TextUtils.isEmpty(placeId)) {
            if (loopListener != null) {
                loopListener.onAdTurnsLoadFailed(ErrorMsg.CHANNEL_POSITION_NULL, ErrorMsg.ADCONFIG_ERROR);
            }
            return;
        }

        if(TextUtils.isEmpty(channelPositionId)){
            if (loopListener != null) {
                loopListener.onAdTurnsLoadFailed(ErrorMsg.CHANNEL_POSITION_NULL, ErrorMsg.ADCONFIG_ERROR);
            }
            return;
        }

        try {
            QAADManager.getInstance().initChannelAppKey(activity, "lizhi");

            // Code 202 and the QARuler ask are recorded before the SDK request, so they exist even
            // when the load fails.
            KmReporter.getInstance().eventCollect(activity, placeId, 202, placeAdData.getChannel());
            DeveloperLog.LogE("LIZHI:   ", "start load ad 202");
            QARuler.getInstance(activity).update(QARuler.RULER_TYPE_SPLASH, placeAdData.getChannel(), QARuler.RULER_ASK);

            // The size is the full screen width and height as QAdUtils reports them. The desc and
            // title strings are fixed for every request.
            JYSplashAdParams params = new JYSplashAdParams.Builder().setDesc("衷心所属").setTitle("示例传媒").setSize(QAdUtils.getScreenWidth(activity), QAdUtils.getScreenHeight(activity)).setPlacementId(channelPositionId).setFetchDelay((int) fetchDelay).build();
            // No separate load call follows construction, unlike the reward video path. All
            // results come back through this listener.
            new AdSplash(activity, container, params, new AdSplashListener() {

                @Override
                public void onError(AdvError advError) {
                    // 广告数据返回失败上报
                    DeveloperLog.LogE("LIZHI:   ", "onNoAD");

                    if (loopListener != null) {
                        // The SDK code and message are packed into the detail, for example "
                        // sdkmsg= 5  x" for code 5 and message "x".
                        loopListener.onAdTurnsLoadFailed(ErrorMsg.SPLEASH_LOAD_NOAD, " sdkmsg= " + advError.getCode() + "  " + advError.getMsg());
                    }
                    KmReporter.getInstance().eventCollect(activity, placeId, 400, placeAdData.getChannel());

                }

                @Override
                public void onADPresent() {
                    DeveloperLog.LogE("LIZHI:   ", "onADLoaded");
                    //广告数据返回成功后上报
                    KmReporter.getInstance().eventCollect(activity, placeId, 203, placeAdData.getChannel());
                    QARuler.getInstance(activity).update(QARuler.RULER_TYPE_SPLASH, placeAdData.getChannel(), QARuler.RULER_SUC);
                    if (splashListener != null) {
                        splashListener.onAdSuccess();
                    }
                    if (loopListener != null) {
                        loopListener.onAdTurnsLoad(placeId);
                    }
                }


                @Override
                public void onADExposure() {
                    DeveloperLog.LogE("LIZHI:   ", "onADExposure");
                    //广告展示上报
                    if (splashListener != null) {
                        splashListener.onAdShow();
                    }
                    // Code 204 is tied to exposure, not to present, so a splash that presents but
                    // is never exposed sends 203 without 204.
                    KmReporter.getInstance().eventCollect(activity, placeId, 204, placeAdData.getChannel());
                }


                @Override
                public void onADClicked() {
                    DeveloperLog.LogE("LIZHI:   ", "onADClick");

                    if (splashListener != null) {
                        splashListener.onAdClicked();
                    }
                    QARuler.getInstance(activity).update(QARuler.RULER_TYPE_SPLASH, placeAdData.getChannel(), QARuler.RULER_CLK);
                    KmReporter.getInstance().eventCollect(activity, placeId, 205, placeAdData.getChannel());

                }

                @Override
                public void onADDismissed() {
                    DeveloperLog.LogE("LIZHI:   ", "onADDismissed");
                    if (splashListener != null) {
                        // Dismissal only notifies the splash listener; no event code or QARuler
                        // update is sent.
                        splashListener.onClose();
                    }
                }

                @Override
                public void onADTick(long l) {

                }

            });

        } catch (Exception e) {
            DeveloperLog.LogE("LIZHI:   ", "exception occur");
            if (loopListener != null) {
                // Exceptions from key setup, reporting, params building or AdSplash construction
                // end here. They are reported with the exception message, and 402 is sent.
                loopListener.onAdTurnsLoadFailed(ErrorMsg.SPLEASH_LOAD_FAILE, e.getMessage());
            }
            KmReporter.getInstance().eventCollect(activity, placeId, 402, placeAdData.getChannel());

        }
    }
}
