package com.zenretra.hads.model;

import com.zenretra.ads.loader.nativead.NativeAdLoader;

import java.util.List;

/**
 * NativeAdLoader 加载到的一条自渲染广告：文案、图片、类型；loader 用来 bindView/resumeAd/destroyAd
 */
public class NativeAdData {
    public NativeAdLoader loader;
    public String title;
    public String description;
    public String imageUrl;
    public String iconUrl;
    public List<String> imageList;
    /** 2 应用下载，1 其他 */
    public int interactionType;
    public int videoDuration;
    /** 1 视频，2 单图，3 多图 */
    public int materialType;
}
