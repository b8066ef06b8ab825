package com.caltavik.sdk.kmad.advance.rewardvideo;

import com.caltavik.sdk.kmad.download.KmDownloadListener;
import com.caltavik.sdk.kmad.model.KmADMeta;

/**
 * 激励视频页面与广告对象之间传递广告数据与监听
 */
public class RewardVideoManager {
    public static RewardVideoManager instance;
    public KmADMeta kmADMeta;
    public KmDownloadListener kmDownloadListener;
    public KmRewardVideoAd.RewardVideoListener rewardVideoListener;

    public static synchronized RewardVideoManager getInstance() {
        if (instance == null) {
            instance = new RewardVideoManager();
        }
        return instance;
    }

    public void release() {
        kmADMeta = null;
        kmDownloadListener = null;
        rewardVideoListener = null;
    }

    public void setKmADMeta(KmADMeta kmADMeta) {
        this.kmADMeta = kmADMeta;
    }

    public void setKmDownloadListener(KmDownloadListener kmDownloadListener) {
        this.kmDownloadListener = kmDownloadListener;
    }

    public void setRewardVideoListener(KmRewardVideoAd.RewardVideoListener rewardVideoListener) {
        this.rewardVideoListener = rewardVideoListener;
    }
}
