package com.zenretra.hads.model;

import com.oppo.mobad.api.params.INativeAdData;

import java.util.ArrayList;

/**
 * BannerAd2 展示的一条网页广告：自有平台的响应或由 OPPO 素材填好的模板
 */
public class AdData {
    public String source;
    /** 12：HTML 片段 */
    public int adType;
    public String content;
    public INativeAdData nativeAd;
    /** 200 为有广告 */
    public int code;
    public String message;
    public ArrayList<String> reportUrls = new ArrayList<>();
}
