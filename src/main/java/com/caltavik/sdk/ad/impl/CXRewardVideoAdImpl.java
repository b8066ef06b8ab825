package com.caltavik.sdk.ad.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.caltavik.sdk.ErrorMsg;
import com.caltavik.sdk.KmReporter;
import com.caltavik.sdk.QAADManager;
import com.caltavik.sdk.QARuler;
import com.caltavik.sdk.ad.ADLoopListener;
import com.caltavik.sdk.ad.ADRewardVideoAd;
import com.caltavik.sdk.kmad.download.KmDownloadListener;
import com.caltavik.sdk.kmad.model.PlaceAdData;
import com.caltavik.sdk.utils.DeveloperLog;
import com.zenretra.api.comm.QaAdSdk;
import com.zenretra.api.core.QaAdNative;
import com.zenretra.api.core.reward.QaRewardVideoAd;

/**
 * cbx/tt渠道激励视频（com.zenretra），加载后立即播放。事件转给rewardAd，失败转给loopListener。
 */
public class CXRewardVideoAdImpl {
    public Activity activity;
    public ADRewardVideoAd rewardAd;
    public ADLoopListener loopListener;
    public PlaceAdData placeAdData;

    public CXRewardVideoAdImpl(Activity activity, ADRewardVideoAd rewardAd, PlaceAdData placeAdData, KmDownloadListener downloadListener) {
        this.activity = activity;
        this.rewardAd = rewardAd;
        this.placeAdData = placeAdData;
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
            QAADManager.getInstance().initChannelAppKey(activity, "cbx");
            DeveloperLog.LogE("HT_L   ", "start load ad 202");
            KmReporter.getInstance().eventCollect(activity, placeId, 202, placeAdData.getChannel());
            QARuler.getInstance(activity).update(QARuler.RULER_TYPE_REWARD_VIDEO, placeAdData.getChannel(), QARuler.RULER_ASK);
            QaAdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(channelPositionId, new QaAdNative.RewardVideoAdListener() {
                @Override
                public void onError(String msg) {
                    loopListener.onAdTurnsLoadFailed(ErrorMsg.REWARDVIDEO_LOAD_NOAD, " sdkmsg= " + msg);
                    KmReporter.getInstance().eventCollect(activity, placeId, 400, placeAdData.getChannel());
                }

                @Override
                public void onRewardVideoAdLoad(QaRewardVideoAd ad) {
                    rewardAd.onAdTurnsLoad(placeId);
                    KmReporter.getInstance().eventCollect(activity, placeId, 203, placeAdData.getChannel());
                    ad.setRewardAdInteractionListener(new QaRewardVideoAd.RewardAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            rewardAd.onAdShow();
                            QARuler.getInstance(activity).update(QARuler.RULER_TYPE_REWARD_VIDEO, placeAdData.getChannel(), QARuler.RULER_SUC);
                            KmReporter.getInstance().eventCollect(activity, placeId, 204, placeAdData.getChannel());
                        }

                        @Override
                        public void onAdVideoClick() {
                            rewardAd.onAdClicked();
                            QARuler.getInstance(activity).update(QARuler.RULER_TYPE_REWARD_VIDEO, placeAdData.getChannel(), QARuler.RULER_CLK);
                            KmReporter.getInstance().eventCollect(activity, placeId, 205, placeAdData.getChannel());
                        }

                        @Override
                        public void onAdClose() {
                            rewardAd.onAdClose();
                        }

                        @Override
                        public void onRewardVerify() {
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
            DeveloperLog.LogE("HT_L   ", "exception occur");
            loopListener.onAdTurnsLoadFailed(ErrorMsg.REWARDVIDEO_LOAD_NOAD, e.getMessage());
            KmReporter.getInstance().eventCollect(activity, placeId, 402, placeAdData.getChannel());
        }
    }
}
