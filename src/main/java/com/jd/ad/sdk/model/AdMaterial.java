package com.jd.ad.sdk.model;

/**
 * 广告素材（图片）
 */
public class AdMaterial {

    private final String url;

    public AdMaterial(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
