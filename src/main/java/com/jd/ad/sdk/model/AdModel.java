package com.jd.ad.sdk.model;

/**
 * 广告服务返回的一次请求结果
 */
public class AdModel {

    private final String requestId;
    private final AdData adData;

    public AdModel(String requestId, AdData adData) {
        this.requestId = requestId;
        this.adData = adData;
    }

    public String getRequestId() {
        return requestId;
    }

    public AdData getAdData() {
        return adData;
    }
}
