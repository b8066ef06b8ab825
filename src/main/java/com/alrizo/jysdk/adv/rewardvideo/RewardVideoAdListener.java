package com.alrizo.jysdk.adv.rewardvideo;

import com.alrizo.jysdk.adv.AdvError;

public interface RewardVideoAdListener {
    void onADLoad();

    void onVideoCached();

    void onADShow();

    void onADExpose();

    void onADClick();

    void onVideoComplete();

    void onReward();

    void onADClose();

    void onError(AdvError advError);
}
