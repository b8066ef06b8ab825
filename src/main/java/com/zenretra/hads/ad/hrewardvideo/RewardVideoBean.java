package com.zenretra.hads.ad.hrewardvideo;

import java.util.ArrayList;

/**
 * 自有平台激励视频广告的数据：RewardVideoParser 填写，HadsController 下载 videoUrl，展示时交给 HadsRewardVideoAdActivity
 */
public class RewardVideoBean {
    public int code;
    public String message;

    public String adId, title, description, subtitle, landingUrl, deepLink, packageName, iconUrl, endCardHtml;
    /** 落地页 HTML（creativeType 12 为片段） */
    public String html;
    public int creativeType;
    /** 视频时长（秒） */
    public int videoDuration;
    public Integer orientation;
    /** 静音；缺省（null）为不静音 */
    public Boolean mute;
    public String videoUrl, sourceType, hxMediaFlag;

    /** 视频缓存完成后上报 */
    public ArrayList<String> cachedReportUrls = new ArrayList<>();
    public ArrayList<String> firstItems = new ArrayList<>(), secondItems = new ArrayList<>(), thirdItems = new ArrayList<>(),
            fourthItems = new ArrayList<>(), fifthItems = new ArrayList<>(), sixthItems = new ArrayList<>(),
            seventhItems = new ArrayList<>(), eighthItems = new ArrayList<>(), ninthItems = new ArrayList<>(),
            tenthItems = new ArrayList<>();
    /** 监测地址 */
    public ArrayList<String> showUrls = new ArrayList<>(), exposeUrls = new ArrayList<>(), clickUrls = new ArrayList<>(),
            closeUrls = new ArrayList<>(), completeUrls = new ArrayList<>(), endUrls = new ArrayList<>(),
            videoClickUrls = new ArrayList<>(), videoStartUrls = new ArrayList<>(), videoMidUrls = new ArrayList<>(),
            firstQuarterUrls = new ArrayList<>(), thirdQuarterUrls = new ArrayList<>(), twelfthTrackUrls = new ArrayList<>();
}
