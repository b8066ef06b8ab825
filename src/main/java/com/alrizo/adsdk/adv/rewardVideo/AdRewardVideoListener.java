package com.alrizo.adsdk.adv.rewardVideo;

import com.alrizo.jysdk.adv.AdvError;

public interface AdRewardVideoListener {
    void onADLoad();

    void onVideoCached();

    void onADShow();

    void onADExpose();

    void onReward();

    void onADClick();

    void onVideoComplete();

    void onADClose();

    void onError(AdvError error);
}
