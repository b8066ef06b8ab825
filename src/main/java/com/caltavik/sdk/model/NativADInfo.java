package com.caltavik.sdk.model;

import com.caltavik.sdk.kmad.model.KmADMeta;

/**
 * 原生广告信息
 */
public class NativADInfo {
    /**
     * 1：视频，0：图片
     */
    public int adPatternType;
    public KmADMeta adMeta;

    public NativADInfo(KmADMeta adMeta) {
        this.adMeta = adMeta;
        this.adPatternType = "video".equals(adMeta.getAdContentType()) ? 1 : 0;
    }

    public int getAdPatternType() {
        return adPatternType;
    }
}
