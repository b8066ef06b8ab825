/*
 * Loads a reward video from the ad SDK for one configured placement and plays it as soon as it has
 * loaded. loadAd checks the PlaceAdData, sets up the channel key, and sends the start report and a
 * QARuler ask. It then builds an AdRewardVideo whose listener drives every later step. Load
 * failure goes to the ADLoopListener; load, show, click, reward, close and completion go to the
 * ADRewardVideoAd. Each stage also posts a numeric event code through KmReporter, keyed by place
 * id and channel.
 */
package com.caltavik.sdk.ad.impl;

import android.app.Activity;
import android.text.TextUtils;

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
import com.alrizo.adsdk.adv.rewardVideo.AdRewardVideo;
import com.alrizo.adsdk.adv.rewardVideo.AdRewardVideoListener;
import com.alrizo.jysdk.adv.AdvError;

public class LZRewardVideoAdImpl {

    public Activity activity;
    public ADRewardVideoAd rewardAd;
    public ADLoopListener loopListener;
    public PlaceAdData placeAdData;
    /**
     * Assigned before loadAD is called, so onADLoad can call show on it. It is replaced by each
     * loadAd call that passes the config checks.
     */
    public AdRewardVideo rewardVideo;

    public LZRewardVideoAdImpl(Activity activity, ADRewardVideoAd rewardAd, PlaceAdData placeAdData, KmDownloadListener downloadListener) {
        this.activity = activity;
        this.rewardAd = rewardAd;
        this.placeAdData = placeAdData;
    }

    /**
     * Two configs fail before any report is sent. A null placeAdData gives ADCONFIG_NULL. An empty channel position id gives CHANNEL_POSITION_NULL.
     */
    public void loadAd(final ADLoopListener listener) {
        // Kept in the field so that onError in the anonymous listener reaches the listener from
        // the latest loadAd call.
        this.loopListener = listener;
        if (placeAdData == null) {
            if (loopListener != null) {
                loopListener.onAdTurnsLoadFailed(ErrorMsg.ADCONFIG_NULL, ErrorMsg.ADCONFIG_ERROR);
            }
            return;
        }
        final String placeId = placeAdData.getPlaceId();
        String channelPositionId = placeAdData.getChannelPositionId();
        if (TextUtils.isEmpty(channelPositionId)) {
            KmLog.d("onError:placeId is null");
            if (listener != null) {
                listener.onAdTurnsLoadFailed(ErrorMsg.CHANNEL_POSITION_NULL, ErrorMsg.ADCONFIG_ERROR);
            }
            return;
        }

        try {
            // Placed inside the try, so a failure here ends in the catch and sends code 402
            // instead of throwing to the caller.
            QAADManager.getInstance().initChannelAppKey(activity, "lizhi");
            //请求开始上报
            DeveloperLog.LogE("LIZHI   ", "start load ad 202");
            // The 202 report and the QARuler ask are sent before the SDK request, so a failed load
            // still leaves both. The matching success update happens only in onADShow.
            KmReporter.getInstance().eventCollect(activity, placeId, 202, placeAdData.getChannel());
            QARuler.getInstance(activity).update(QARuler.RULER_TYPE_REWARD_VIDEO, placeAdData.getChannel(), QARuler.RULER_ASK);
            // Load failure goes to loopListener but load success goes to rewardAd. The loop
            // listener therefore hears only about failures from this class.
            rewardVideo = new AdRewardVideo(activity, channelPositionId, new AdRewardVideoListener() {
                @Override
                public void onError(AdvError advError) {
                    // 广告数据返回失败上报
                    if (loopListener != null) {
                        // The SDK error code and message are packed into the detail string. For
                        // example, code 5 with message "x" gives " sdkmsg= 5  x".
                        loopListener.onAdTurnsLoadFailed(ErrorMsg.REWARDVIDEO_LOAD_NOAD, " sdkmsg= " + advError.getCode() + "  " + advError.getMsg());
                    }
                    KmReporter.getInstance().eventCollect(activity, placeId, 400, placeAdData.getChannel());
                }

                @Override
                public void onVideoCached() {
                    DeveloperLog.LogE("LIZHI   ", "onVideoCached");
                }

                @Override
                public void onADLoad() {
                    DeveloperLog.LogE("LIZHI   ", "onRewardVideoAdLoad");
                    if (rewardAd != null) {
                        // Success is reported with the place id so the caller knows which
                        // placement filled.
                        rewardAd.onAdTurnsLoad(placeId);
                    }
                    //广告数据返回成功后上报
                    KmReporter.getInstance().eventCollect(activity, placeId, 203, placeAdData.getChannel());
                    // The video is shown straight from the load callback, so the caller never
                    // makes a separate show call. onADShow follows and sends 204.
                    rewardVideo.show();
                }

                @Override
                public void onADShow() {
                    DeveloperLog.LogE("LIZHI   ", "onVideoPlayStart");
                    if (rewardAd != null) {
                        rewardAd.onAdShow();
                    }
                    // The QARuler success mark is recorded when the video is shown, not when it
                    // loads.
                    QARuler.getInstance(activity).update(QARuler.RULER_TYPE_REWARD_VIDEO, placeAdData.getChannel(), QARuler.RULER_SUC);
                    KmReporter.getInstance().eventCollect(activity, placeId, 204, placeAdData.getChannel());
                }

                @Override
                public void onADClose() {
                    DeveloperLog.LogE("LIZHI   ", "onPageDismiss");
                    rewardAd.onAdClose();
                }

                @Override
                public void onADClick() {
                    DeveloperLog.LogE("LIZHI   ", "onAdClicked");
                    if (rewardAd != null) {
                        rewardAd.onAdClicked();
                    }
                    QARuler.getInstance(activity).update(QARuler.RULER_TYPE_REWARD_VIDEO, placeAdData.getChannel(), QARuler.RULER_CLK);
                    KmReporter.getInstance().eventCollect(activity, placeId, 205, placeAdData.getChannel());
                }

                @Override
                public void onADExpose() {
                    DeveloperLog.LogE("LIZHI   ", "onADExpose");
                }

                @Override
                public void onReward() {
                    DeveloperLog.LogE("LIZHI   ", "onReward");
                    if (rewardAd != null) {
                        // The reward is passed on separately from completion. onVideoComplete
                        // sends its own event code, 206, and calls onPlayCompleted.
                        rewardAd.onAdReward();
                    }
                }

                @Override
                public void onVideoComplete() {
                    DeveloperLog.LogE("LIZHI   ", "onVideoPlayEnd");
                    rewardAd.onPlayCompleted();
                    KmReporter.getInstance().eventCollect(activity, placeId, 206, placeAdData.getChannel());
                }

            },false);
            // Starts the request; every later outcome arrives through the listener above.
            rewardVideo.loadAD();
        } catch (Exception e) {
            DeveloperLog.LogE("LIZHI   ", "exception occur");
            if (listener != null) {
                // This catch covers key setup, reporting and SDK construction. The failure goes to
                // the listener given as the argument, with the exception message as detail, and
                // 402 is sent using the place id from placeAdData, which is non-null at this
                // point.
                listener.onAdTurnsLoadFailed(ErrorMsg.SPLEASH_LOAD_FAILE, e.getMessage());
            }
            KmReporter.getInstance().eventCollect(activity, placeAdData.getPlaceId(), 402, placeAdData.getChannel());
        }
    }
}
