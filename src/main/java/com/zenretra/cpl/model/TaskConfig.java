package com.zenretra.cpl.model;

import java.util.List;

/**
 * 任务配置
 */
public class TaskConfig {

    /**
     * 任务的广告位：全屏视频、激励视频、视频失败时弹窗里的广告
     */
    public static class AdConfig {
        public List<AdSlot> fullVideoAds;
        public List<AdSlot> rewardVideoAds;
        public List<AdSlot> dialogAds;
    }
}
