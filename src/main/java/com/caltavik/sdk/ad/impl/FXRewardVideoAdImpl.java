/*
 * Loads a reward video for one place through FSRewardVideoAdLoader and shows it as soon as it has
 * loaded. loadAd checks the place data, initializes the channel key and records the request with
 * KmReporter and QARuler, then starts the loader. The loader's listener forwards show, click,
 * reward, completion and close to the ADRewardVideoAd. Load success is reported to that
 * ADRewardVideoAd, while every failure path goes to the ADLoopListener passed to loadAd. QARuler
 * records RULER_SUC only once the video is shown, not when it loads.
 */
package com.caltavik.sdk.ad.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.fun.xm.ad.FSThirdAd;
import com.fun.xm.ad.adloader.FSRewardVideoAdLoader;
import com.fun.xm.ad.fsadview.FSRewardVideoView;
import com.fun.xm.ad.listener.FSRewardVideoADListener;
import com.funshion.video.entity.FSADClickParams;
import com.caltavik.sdk.ErrorMsg;
import com.caltavik.sdk.KmLog;
import com.caltavik.sdk.KmReporter;
import com.caltavik.sdk.QAADManager;
import com.caltavik.sdk.QARuler;
import com.caltavik.sdk.ad.ADLoopListener;
import com.caltavik.sdk.ad.ADRewardVideoAd;
import com.caltavik.sdk.kmad.download.KmDownloadListener;
import com.caltavik.sdk.kmad.model.PlaceAdData;
import com.caltavik.sdk.utils.DeveloperLog;

import java.util.List;

public class FXRewardVideoAdImpl {
    public Activity activity;
    public ADRewardVideoAd rewardVideoAd;
    public PlaceAdData placeAdData;
    public ADLoopListener adLoopListener;
    public FSRewardVideoAdLoader rewardVideoLoader;

    public FXRewardVideoAdImpl(Activity activity, ADRewardVideoAd rewardVideoAd, PlaceAdData placeAdData, KmDownloadListener downloadListener) {
        this.activity = activity;
        this.rewardVideoAd = rewardVideoAd;
        this.placeAdData = placeAdData;
    }

    /**
     * A null placeAdData reports ADCONFIG_NULL, and an empty or null channel position id reports
     * CHANNEL_POSITION_NULL. In both cases no loader is created and no event is recorded.
     */
    public void loadAd(ADLoopListener adLoopListener) {
        this.adLoopListener = adLoopListener;
        if (placeAdData == null) {
            if (adLoopListener != null)
                this.adLoopListener.onAdTurnsLoadFailed(ErrorMsg.ADCONFIG_NULL,
                        ErrorMsg.ADCONFIG_ERROR);
            return;
        }
        String placeId = placeAdData.getPlaceId();
        String channelPositionId = placeAdData.getChannelPositionId();
        if (TextUtils.isEmpty(channelPositionId)) {
            KmLog.d("onError:placeId is null");
            if (adLoopListener != null)
                this.adLoopListener.onAdTurnsLoadFailed(ErrorMsg.CHANNEL_POSITION_NULL,
                        ErrorMsg.ADCONFIG_ERROR);
            return;
        }
        try {
            // The channel key, event 202 and a RULER_ASK update all come before the loader is
            // created, so an attempt that later throws is still counted as a request.
            QAADManager.getInstance().initChannelAppKey(activity, "fengx");
            DeveloperLog.LogE("FX_L   ", "start load ad 202");
            KmReporter.getInstance().eventCollect(this.activity, placeId, 202, placeAdData.getChannel());
            QARuler.getInstance(this.activity).update(QARuler.RULER_TYPE_REWARD_VIDEO, placeAdData.getChannel(), QARuler.RULER_ASK);
            // A new loader is created on each loadAd call and kept in rewardVideoLoader, replacing
            // any earlier reference.
            rewardVideoLoader = new FSRewardVideoAdLoader(activity);
            // In these callbacks adLoopListener is the captured loadAd parameter. rewardVideoAd,
            // the activity and the place data are read from the fields each time a callback runs.
            rewardVideoLoader.loadAD(channelPositionId, new FSRewardVideoADListener<FSRewardVideoView>() {
                @Override
                public void onADLoadSuccess(FSRewardVideoView adView) {
                    DeveloperLog.LogE("FX_L   ", "onLoadSuccess");
                    if (rewardVideoAd != null) {
                        rewardVideoAd.onAdTurnsLoad(placeId);
                    }
                    KmReporter.getInstance().eventCollect(getActivity(),
                            placeId,
                            203, placeAdData.getChannel());
                    // The video is shown straight from the load callback. A null view is skipped,
                    // after event 203 has already been recorded.
                    if (adView != null){
                        adView.showAD();
                    }

                }

                @Override
                public void onADClose() {
                    DeveloperLog.LogE("FX_L   ", "onADClose");
                    rewardVideoAd.onAdClose();
                }

                @Override
                public void onADLoadedFail(int code, String msg) {
                    DeveloperLog.LogE("FX_L   ", "onError");
                    if (adLoopListener != null) {
                        // Both SDK values go into the failure text, so code 3 with message "x"
                        // becomes " sdkcode= 3 sdkmsg= x". Event 400 is recorded whether or not a
                        // listener is set.
                        adLoopListener.onAdTurnsLoadFailed(ErrorMsg.REWARDVIDEO_LOAD_NOAD, " sdkcode= " + code + " sdkmsg= " + msg);
                    }
                    KmReporter.getInstance().eventCollect(getActivity(),
                            placeId,
                            400, placeAdData.getChannel());

                }

                @Override
                public void onADReward() {
                    DeveloperLog.LogE("HT_L   ", "onADReward");
                    if (rewardVideoAd != null) {
                        rewardVideoAd.onAdReward();
                    }
                }

                @Override
                public void onADVideoPlayComplete() {
                    DeveloperLog.LogE("FX_L   ", "onADVideoPlayComplete");
                    // Play completion is forwarded and recorded as event 206. The reward itself
                    // arrives separately through onADReward.
                    rewardVideoAd.onPlayCompleted();
                    KmReporter.getInstance().eventCollect(getActivity(),
                            placeId,
                            206, placeAdData.getChannel());
                }

                @Override
                public void onADClick(FSADClickParams fsadClickParams) {
                    DeveloperLog.LogE("FX_L   ", "onAdClicked");
                    if (rewardVideoAd != null) {
                        rewardVideoAd.onAdClicked();
                    }
                    QARuler.getInstance(getActivity()).update(QARuler.RULER_TYPE_REWARD_VIDEO, getPlaceAdData().getChannel(), QARuler.RULER_CLK);
                    KmReporter.getInstance().eventCollect(getActivity(),
                            placeId,
                            205, getPlaceAdData().getChannel());
                }

                @Override
                public void onADLoadStart() {

                }


                @Override
                public void onADShow() {
                    DeveloperLog.LogE("FX_L   ", "onADShow");
                    if (rewardVideoAd != null) {
                        rewardVideoAd.onAdShow();
                    }
                    // The RULER_SUC update and event 204 are tied to the show, so QARuler does not
                    // count as a success a video that loads but is never shown.
                    QARuler.getInstance(getActivity()).update(QARuler.RULER_TYPE_REWARD_VIDEO, getPlaceAdData().getChannel(), QARuler.RULER_SUC);
                    KmReporter.getInstance().eventCollect(getActivity(),
                            placeId,
                            204, getPlaceAdData().getChannel());
                }

                @Override
                public void onCreateThirdAD(List<FSThirdAd> list) {

                }
            });
        } catch (Exception e) {
            DeveloperLog.LogE("FX_L   ", "exception occur");
            // Exceptions thrown while the loader is created or the request is started are reported
            // here with event 402, and the message may be null. This block does not catch Errors,
            // or exceptions from callbacks that run after loadAd returns.
            if (adLoopListener != null) {
                adLoopListener.onAdTurnsLoadFailed(ErrorMsg.SPLEASH_LOAD_FAILE, e.getMessage());
            }
            KmReporter.getInstance().eventCollect(activity, placeAdData.getPlaceId(), 402, placeAdData.getChannel());
        }
    }

    public ADRewardVideoAd getRewardVideoAd() {
        return rewardVideoAd;
    }

    public Activity getActivity() {
        return activity;
    }

    public PlaceAdData getPlaceAdData() {
        return placeAdData;
    }

    public ADLoopListener getAdLoopListener() {
        return adLoopListener;
    }
}
