package com.caltavik.sdk.ad.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.caltavik.sdk.ErrorMsg;
import com.caltavik.sdk.KMADManager;
import com.caltavik.sdk.KmReporter;
import com.caltavik.sdk.QARuler;
import com.caltavik.sdk.ad.ADLoopListener;
import com.caltavik.sdk.ad.ADRewardVideoAd;
import com.caltavik.sdk.kmad.KmAdNative;
import com.caltavik.sdk.kmad.advance.rewardvideo.KmRewardVideoAd;
import com.caltavik.sdk.kmad.download.KmDownloadListener;
import com.caltavik.sdk.kmad.model.KmAdParam;
import com.caltavik.sdk.kmad.model.PlaceAdData;
import com.caltavik.sdk.utils.DeveloperLog;
import com.caltavik.sdk.utils.QSpUtils;

/**
 * KM激励视频（渠道km），加载后立即播放。事件转给rewardAd，失败转给loopListener。
 */
public class KMRewardVideoAdImpl {
    public Activity activity;
    public ADRewardVideoAd rewardAd;
    public ADLoopListener loopListener;
    public PlaceAdData placeAdData;
    public KmDownloadListener downloadListener;

    public KMRewardVideoAdImpl(Activity activity, ADRewardVideoAd rewardAd, PlaceAdData placeAdData, KmDownloadListener downloadListener) {
        this.activity = activity;
        this.rewardAd = rewardAd;
        this.placeAdData = placeAdData;
        this.downloadListener = downloadListener;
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
            KmReporter.getInstance().eventCollect(activity, placeId, 202, placeAdData.getChannel());
            DeveloperLog.LogE("KM_L   ", "start load ad 202");
            QARuler.getInstance(activity).update(QARuler.RULER_TYPE_REWARD_VIDEO, placeAdData.getChannel(), QARuler.RULER_ASK);
            KmAdParam param = new KmAdParam.Builder()
                    .setAppkey(QSpUtils.getFromSP(activity, QSpUtils.MY_APP_KEY, ""))
                    .setAdPlaceID(channelPositionId)
                    .build();
            KMADManager.getInstance().createAdNative(activity).loadRewardVideoAd(param, new KmAdNative.KmRewardVideoAdListener() {
                @Override
                public void onError(int code, String msg) {
                    loopListener.onAdTurnsLoadFailed(code, msg);
                    KmReporter.getInstance().eventCollect(activity, placeId, 400, placeAdData.getChannel());
                }

                @Override
                public void onRewardVideoAdLoad(KmRewardVideoAd ad) {
                    rewardAd.onAdTurnsLoad(placeId);
                    KmReporter.getInstance().eventCollect(activity, placeId, 203, placeAdData.getChannel());
                    ad.setDownloadListener(downloadListener);
                    ad.setRewardVideoListener(new KmRewardVideoAd.RewardVideoListener() {
                        @Override
                        public void onAdShow() {
                            rewardAd.onAdShow();
                            QARuler.getInstance(activity).update(QARuler.RULER_TYPE_REWARD_VIDEO, placeAdData.getChannel(), QARuler.RULER_SUC);
                            KmReporter.getInstance().eventCollect(activity, placeId, 204, placeAdData.getChannel());
                        }

                        @Override
                        public void onAdClicked() {
                            rewardAd.onAdClicked();
                            QARuler.getInstance(activity).update(QARuler.RULER_TYPE_REWARD_VIDEO, placeAdData.getChannel(), QARuler.RULER_CLK);
                            KmReporter.getInstance().eventCollect(activity, placeId, 205, placeAdData.getChannel());
                        }

                        @Override
                        public void onAdClose() {
                            rewardAd.onAdClose();
                        }

                        @Override
                        public void onReward() {
                            rewardAd.onAdReward();
                        }

                        @Override
                        public void onVideoComplete() {
                            rewardAd.onPlayCompleted();
                            KmReporter.getInstance().eventCollect(activity, placeId, 206, placeAdData.getChannel());
                        }

                        @Override
                        public void onVideoError(String msg) {
                            rewardAd.onVideoPlayError(msg);
                        }
                    });
                    ad.showRewardVideoAd(activity);
                }
            });
        } catch (Exception e) {
            DeveloperLog.LogE("KM_L   ", "exception occur");
            loopListener.onAdTurnsLoadFailed(ErrorMsg.REWARDVIDEO_LOAD_NOAD, e.getMessage());
            KmReporter.getInstance().eventCollect(activity, placeId, 402, placeAdData.getChannel());
        }
    }
}
