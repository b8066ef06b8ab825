package com.caltavik.sdk.ad.impl;

import android.app.Activity;
import android.text.TextUtils;

import com.caltavik.sdk.ErrorMsg;
import com.caltavik.sdk.KmReporter;
import com.caltavik.sdk.QAADManager;
import com.caltavik.sdk.QARuler;
import com.caltavik.sdk.ad.ADLoopListener;
import com.caltavik.sdk.ad.ADRewardVideoAd;
import com.caltavik.sdk.kmad.model.PlaceAdData;
import com.caltavik.sdk.utils.DeveloperLog;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import java.util.Map;

/**
 * 广点通激励视频（渠道gdt），加载后立即播放。事件转给rewardAd，失败转给loopListener。
 */
public class GDTRewardVideoAdImpl {
    public Activity activity;
    public ADRewardVideoAd rewardAd;
    public ADLoopListener loopListener;
    public PlaceAdData placeAdData;
    public RewardVideoAD rewardVideo;

    public GDTRewardVideoAdImpl(Activity activity, ADRewardVideoAd rewardAd, PlaceAdData placeAdData) {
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
            QAADManager.getInstance().initChannelAppKey(activity, "gdt");
            DeveloperLog.LogE("GDT   ", "start load ad 202");
            KmReporter.getInstance().eventCollect(activity, placeId, 202, placeAdData.getChannel());
            QARuler.getInstance(activity).update(QARuler.RULER_TYPE_REWARD_VIDEO, placeAdData.getChannel(), QARuler.RULER_ASK);
            rewardVideo = new RewardVideoAD(activity, channelPositionId, new RewardVideoADListener() {
                @Override
                public void onError(AdError adError) {
                    loopListener.onAdTurnsLoadFailed(ErrorMsg.REWARDVIDEO_LOAD_NOAD, " sdkmsg= " + adError.getErrorCode() + "  " + adError.getErrorMsg());
                    KmReporter.getInstance().eventCollect(activity, placeId, 400, placeAdData.getChannel());
                }

                @Override
                public void onADLoad() {
                    rewardAd.onAdTurnsLoad(placeId);
                    KmReporter.getInstance().eventCollect(activity, placeId, 203, placeAdData.getChannel());
                    rewardVideo.showAD();
                }

                @Override
                public void onVideoCached() {
                }

                @Override
                public void onADShow() {
                    rewardAd.onAdShow();
                    QARuler.getInstance(activity).update(QARuler.RULER_TYPE_REWARD_VIDEO, placeAdData.getChannel(), QARuler.RULER_SUC);
                    KmReporter.getInstance().eventCollect(activity, placeId, 204, placeAdData.getChannel());
                }

                @Override
                public void onADExpose() {
                }

                @Override
                public void onReward(Map<String, Object> map) {
                    rewardAd.onAdReward();
                }

                @Override
                public void onADClick() {
                    rewardAd.onAdClicked();
                    QARuler.getInstance(activity).update(QARuler.RULER_TYPE_REWARD_VIDEO, placeAdData.getChannel(), QARuler.RULER_CLK);
                    KmReporter.getInstance().eventCollect(activity, placeId, 205, placeAdData.getChannel());
                }

                @Override
                public void onVideoComplete() {
                    rewardAd.onPlayCompleted();
                    KmReporter.getInstance().eventCollect(activity, placeId, 206, placeAdData.getChannel());
                }

                @Override
                public void onADClose() {
                    rewardAd.onAdClose();
                }
            });
            rewardVideo.loadAD();
        } catch (Exception e) {
            DeveloperLog.LogE("GDT   ", "exception occur");
            loopListener.onAdTurnsLoadFailed(ErrorMsg.REWARDVIDEO_LOAD_NOAD, e.getMessage());
            KmReporter.getInstance().eventCollect(activity, placeId, 402, placeAdData.getChannel());
        }
    }
}
