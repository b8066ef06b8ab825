package com.zenretra.hads.ad.hrewardvideo;

/**
 * 自有平台激励视频的回调：HadsController 报告缓存结果，HadsRewardVideoAdActivity 报告播放过程
 */
public interface HadsRewardListener {
    void onVideoCached();

    void onError(String error);

    /** 0：开始播放 */
    void onPlayStateChanged(int code);

    void onVideoError(String error);

    void onVideoComplete();

    void onAdClosed();

    void onAdClicked();
}
