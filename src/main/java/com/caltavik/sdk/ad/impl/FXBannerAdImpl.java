/*
 * Loads a looping feed banner for one place through FSLoopFeedAdLoader and puts the resulting view
 * into a container supplied by the caller. loadAd checks the place data, initializes the channel
 * key and records the request with KmReporter and QARuler, then calls loadFeedAd. The loadFeedAd
 * listener makes the container visible when loading starts, installs the view on success, and
 * reports failures and clicks. Load results go to the ADLoopListener, while success, show and
 * click go to the ADBannerAdListener. The callbacks read the listeners and the activity through
 * the getters, so they see the field values current when each callback runs.
 */
package com.caltavik.sdk.ad.impl;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.fun.xm.ad.FSThirdAd;
import com.fun.xm.ad.adloader.FSLoopFeedAdLoader;
import com.fun.xm.ad.adview.FSLoopFeedView;
import com.fun.xm.ad.listener.FSLoopFeedADListener;
import com.funshion.video.entity.FSADClickParams;
import com.caltavik.sdk.ErrorMsg;
import com.caltavik.sdk.KmReporter;
import com.caltavik.sdk.QAADManager;
import com.caltavik.sdk.QARuler;
import com.caltavik.sdk.ad.ADBannerAd;
import com.caltavik.sdk.ad.ADLoopListener;
import com.caltavik.sdk.kmad.model.PlaceAdData;
import com.caltavik.sdk.utils.DeveloperLog;

import java.util.List;

/**
 * Wraps a looping feed banner for one place. The loaded view is kept in feedView and put into
 * container.
 */
public class FXBannerAdImpl {
    public Activity activity;
    public ADBannerAd.ADBannerAdListener adListener;
    public PlaceAdData placeAdData;
    public ViewGroup container;
    public ADLoopListener adLoopListener;
    public FSLoopFeedAdLoader feedAdLoader;
    public FSLoopFeedView feedView;

    public FXBannerAdImpl(Activity activity, PlaceAdData placeAdData, ViewGroup container,
                          ADBannerAd.ADBannerAdListener adListener, long loadTimeout) {
        this.activity = activity;
        this.adListener = adListener;
        this.placeAdData = placeAdData;
        this.container = container;
    }

    /**
     * A null placeAdData reports ADCONFIG_NULL, and an empty place id or channel position id
     * reports CHANNEL_POSITION_NULL. Each is reported only when a listener is set, and none is
     * followed by a request or an event.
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
                adLoopListener.onAdTurnsLoadFailed(ErrorMsg.CHANNEL_POSITION_NULL,
                        ErrorMsg.ADCONFIG_ERROR);
            }
            return;
        }
        if (TextUtils.isEmpty(channelPositionId)) {
            if (adLoopListener != null) {
                adLoopListener.onAdTurnsLoadFailed(ErrorMsg.CHANNEL_POSITION_NULL,
                        ErrorMsg.ADCONFIG_ERROR);
            }
            return;
        }

        try {
            QAADManager.getInstance().initChannelAppKey(activity, "fengx");

            KmReporter.getInstance().eventCollect(activity, placeId,
                    202, placeAdData.getChannel());
            DeveloperLog.LogE("FX_L:   ", "start load ad 202");
            QARuler.getInstance(activity).update(QARuler.RULER_TYPE_BANNER, placeAdData.getChannel(), QARuler.RULER_ASK);
            loadFeedAd(channelPositionId, placeId);
        } catch (Throwable e) {
            // Catching Throwable also turns Errors raised while the loader is created or the
            // request is started into a load failure with event 402. e.getMessage() may be null
            // and is passed on unchanged.
            if (adLoopListener != null)
                adLoopListener.onAdTurnsLoadFailed(ErrorMsg.SPLEASH_LOAD_FAILE, e.getMessage());
            KmReporter.getInstance().eventCollect(activity, placeId,
                    402, placeAdData.getChannel());
        }

    }

    /**
     * Creates a new loader on every call and keeps it in feedAdLoader, replacing any earlier
     * reference.
     */
    private void loadFeedAd(String channelPositionId, String placeId) {
        feedAdLoader = new FSLoopFeedAdLoader(activity);
        feedAdLoader.loadAD(channelPositionId, new FSLoopFeedADListener() {
            @Override
            public void onADLoadSuccess(FSLoopFeedView adView) {
                DeveloperLog.LogE("FX_L:   ", "onLoadSuccess");
                KmReporter.getInstance().eventCollect(getActivity(), placeId,
                        203, placeAdData.getChannel());
                QARuler.getInstance(getActivity()).update(QARuler.RULER_TYPE_BANNER, placeAdData.getChannel(), QARuler.RULER_SUC);
                if (getAdListener() != null) {
                    getAdListener().onAdSuccess();
                }
                if (getAdLoopListener() != null) {
                    getAdLoopListener().onAdTurnsLoad(placeId);
                }
                // Stored so that getFeedView returns the view currently placed in the container.
                // The view is muted, its close icon is hidden and its loop is started before it is
                // attached.
                feedView = adView;
                feedView.setCloseIconVisible(false);
                feedView.setMute(true);
                feedView.startLoopFeed();
                // Clearing the container first keeps a single banner in it, so a repeated load
                // replaces the old view instead of adding a second one beside it.
                container.removeAllViews();
                container.addView(feedView);
                // onAdShow and event 204 follow right after addView. By then onAdSuccess and
                // onAdTurnsLoad have already fired for the same load.
                if (getAdListener() != null) {
                    getAdListener().onAdShow();
                }
                KmReporter.getInstance().eventCollect(getActivity(),
                        placeId,
                        204, placeAdData.getChannel());
            }

            @Override
            public void onADClose() {

            }

            @Override
            public void onADLoadedFail(int code, String msg) {
                DeveloperLog.LogE("FX_L:   ", "onAdLoadedFail");
                if (getAdLoopListener() != null) {
                    // The failure text carries both SDK values, so code 5 with message "x" gives "
                    // sdkcode= 5 sdkmsg= x". The loop listener is the only listener told of a
                    // failure.
                    getAdLoopListener().onAdTurnsLoadFailed(ErrorMsg.SPLEASH_LOAD_NOAD, " sdkcode= " + code + " sdkmsg= " + msg);
                }
                KmReporter.getInstance().eventCollect(getActivity(),
                        placeId,
                        400, placeAdData.getChannel());
            }

            @Override
            public void onADClick(FSADClickParams fsadClickParams) {
                DeveloperLog.LogE("FX_L:   ", "onADClicked     ");
                if (getAdListener() != null) {
                    getAdListener().onAdClicked();
                }
                QARuler.getInstance(getActivity()).update(QARuler.RULER_TYPE_BANNER, placeAdData.getChannel(), QARuler.RULER_CLK);
                KmReporter.getInstance().eventCollect(getActivity(),
                        placeId,
                        205, placeAdData.getChannel());
            }

            @Override
            public void onADLoadStart() {
                DeveloperLog.LogE("FX_L:   ", "onLoadStart");
                // The container is shown as soon as the request starts, before any view has been
                // added to it.
                if (container.getVisibility() != View.VISIBLE) {
                    container.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCreateThirdAD(List<FSThirdAd> list) {

            }
        });
    }


    public ADBannerAd.ADBannerAdListener getAdListener() {
        return adListener;
    }

    public Activity getActivity() {
        return activity;
    }

    public ADLoopListener getAdLoopListener() {
        return adLoopListener;
    }

    public FSLoopFeedView getFeedView() {
        return feedView;
    }

}
