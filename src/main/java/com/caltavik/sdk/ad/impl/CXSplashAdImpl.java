/*
 * Loads one splash ad for a configured place through the QaAdSdk ad manager and shows it in the
 * given container as soon as it arrives. loadAd checks the place data, initializes the channel key
 * and records the request with KmReporter and QARuler, then hands control to the SDK. The SDK
 * callbacks send load failure or success to the ADLoopListener, and show, click and dismissal to
 * the ADSplashAdListener. The loaded QaSplashAd is kept in a field so that adDestroy can release
 * it.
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
import com.zenretra.api.comm.QaAdSdk;
import com.zenretra.api.core.QaAdNative;
import com.zenretra.api.core.splash.QaSplashAd;

/**
 * Wraps one splash request for a single place. Load outcome goes to adLoopListener, while
 * skip, show and click go to adListener.
 */
public class CXSplashAdImpl {

    public Activity activity;
    public PlaceAdData placeAdData;
    public ADSplashAd.ADSplashAdListener adListener;
    public FrameLayout container;
    public ADLoopListener adLoopListener;
    /**
     * Passed to the SDK as its load timeout after a narrowing cast to int, so 3000 stays 3000 but
     * values above Integer.MAX_VALUE would wrap.
     */
    public long loadTimeout;
    /**
     * Stays null until onSplashAdLoad stores the loaded ad through setSplashAd.
     */
    public QaSplashAd splashAd;

    public CXSplashAdImpl(Activity activity, PlaceAdData placeAdData, FrameLayout container, ADSplashAd.ADSplashAdListener adListener, long loadTimeout) {
        this.activity = activity;
        this.placeAdData = placeAdData;
        this.container = container;
        this.adListener = adListener;
        this.loadTimeout = loadTimeout;
    }

    /**
     * Each early return reports a failure only if adLoopListener is non-null, and none of them
     * makes an SDK call or records an event. A null placeAdData yields ADCONFIG_NULL. An empty or
     * null place id and an empty or null channel position id both yield CHANNEL_POSITION_NULL, so
     * the error code can't tell those two apart.
     */
    public void loadAd(ADLoopListener adLoopListener) {
        this.adLoopListener = adLoopListener;
        if (placeAdData == null) {
            if (adLoopListener != null) {
                this.adLoopListener.onAdTurnsLoadFailed(ErrorMsg.ADCONFIG_NULL,
                        ErrorMsg.ADCONFIG_ERROR);
            }
            return;
        }
        String placeId = placeAdData.getPlaceId();
        String channelPositionId = placeAdData.getChannelPositionId();

        if (TextUtils.isEmpty(placeId)) {
            if (adLoopListener != null) {
                this.adLoopListener.onAdTurnsLoadFailed(ErrorMsg.CHANNEL_POSITION_NULL,
                        ErrorMsg.ADCONFIG_ERROR);
            }
            return;
        }
        if (TextUtils.isEmpty(channelPositionId)) {
            if (adLoopListener != null) {
                this.adLoopListener.onAdTurnsLoadFailed(ErrorMsg.CHANNEL_POSITION_NULL,
                        ErrorMsg.ADCONFIG_ERROR);
            }
            return;
        }
        try {
            // The key setup, event 202 and the RULER_ASK update all come before the SDK request,
            // so every attempt that passes the checks is counted even if loadSplashAd then throws.
            QAADManager.getInstance().initChannelAppKey(activity, "cbx");
            KmReporter.getInstance().eventCollect(activity, placeId, 202, placeAdData.getChannel());
            DeveloperLog.LogE("HT_L:   ", "start load ad 202");
            QARuler.getInstance(activity).update(QARuler.RULER_TYPE_SPLASH, placeAdData.getChannel(), QARuler.RULER_ASK);
            // Inside these callbacks adLoopListener is the loadAd parameter captured at call time,
            // so a later loadAd with another listener doesn't redirect this request's results.
            // adListener is read from the field each time a callback runs.
            QaAdSdk.getAdManager().createAdNative(activity).loadSplashAd(channelPositionId, new QaAdNative.SplashAdListener() {
                @Override
                public void onError(String message) {
                    DeveloperLog.LogE("HT_L:   ", "onError");
                    // The SDK message gets a prefix, so a message "no fill" becomes "sdkmsg=no
                    // fill". Event 400 is recorded whether or not a listener is set.
                    if (adLoopListener != null) {
                        adLoopListener.onAdTurnsLoadFailed(ErrorMsg.SPLEASH_LOAD_NOAD,
                                "sdkmsg=" + message);
                    }
                    KmReporter.getInstance().eventCollect(activity,
                            placeId,
                            400, placeAdData.getChannel());
                }

                @Override
                public void onSplashAdLoad(QaSplashAd splashAd) {
                    DeveloperLog.LogE("HT_L   ", "onLoadSuccess");
                    QARuler.getInstance(activity).update(QARuler.RULER_TYPE_SPLASH, placeAdData.getChannel(), QARuler.RULER_SUC);
                    KmReporter.getInstance().eventCollect(activity, placeId,
                            203, placeAdData.getChannel());
                    if (adLoopListener != null)
                        adLoopListener.onAdTurnsLoad(placeId);
                    // The instance is kept so that adDestroy can release it. It is shown straight
                    // into container as soon as it is loaded.
                    setSplashAd(splashAd);
                    DeveloperLog.LogE("HT_L:   ", "onCreateSplashAD");
                    splashAd.showSplashAd(activity, container, new QaSplashAd.AdInteractionListener() {
                        @Override
                        public void onAdShow() {
                        }

                        @Override
                        public void onAdClicked() {
                            DeveloperLog.LogE("HT_L:   ", "onAdClicked");
                            if (adListener != null) {
                                adListener.onAdClicked();
                            }
                            QARuler.getInstance(activity).update(QARuler.RULER_TYPE_SPLASH, placeAdData.getChannel(), QARuler.RULER_CLK);
                            KmReporter.getInstance().eventCollect(activity, placeId,
                                    205, placeAdData.getChannel());
                        }

                        // The splash ends by a skip or by its countdown; both are reported as a skip,
                        // then as the close.
                        @Override
                        public void onAdDismissed() {
                            DeveloperLog.LogE("HT_L:   ", "onADSkip");
                            if (adListener != null) {
                                adListener.onAdSkip();
                                adListener.onClose();
                            }
                            DeveloperLog.LogE("HT_L:   ", "onADServerDismiss");
                        }
                    });
                    // The show callback and event 204 fire as soon as showSplashAd returns, not
                    // from the SDK's onAdShow callback above, which does nothing.
                    if (adListener != null)
                        adListener.onAdShow();
                    KmReporter.getInstance().eventCollect(activity, placeId,
                            204, placeAdData.getChannel());
                }
            }, (int) loadTimeout);
        } catch (Exception e) {
            // Only exceptions thrown synchronously while the load is started land here, and event
            // 402 is recorded. Exceptions from callbacks that run after loadAd returns are not
            // caught by this block.
            DeveloperLog.LogE("HT_L:   ", "exception occur");
            if (adLoopListener != null)
                adLoopListener.onAdTurnsLoadFailed(ErrorMsg.SPLEASH_LOAD_FAILE,
                        e.getMessage());
            KmReporter.getInstance().eventCollect(activity, placeId,
                    402, placeAdData.getChannel());
        }
    }

    public void adResume() {
    }

    /**
     * Before a load succeeds the field is null and nothing happens.
     */
    public void adDestroy() {
        if (splashAd != null) {
            splashAd.destroySplashAd();
        }
    }

    /**
     * Stores the ad and returns the same argument, so the call can be used inline.
     */
    public QaSplashAd setSplashAd(QaSplashAd splashAd) {
        this.splashAd = splashAd;
        return splashAd;
    }

}
