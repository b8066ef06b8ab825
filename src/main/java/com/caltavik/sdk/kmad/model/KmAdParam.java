package com.caltavik.sdk.kmad.model;

/**
 * 广告请求参数
 */
public class KmAdParam {
    private String appkey;
    private String adPlaceID;
    private int adType;

    public String getAppkey() {
        return appkey;
    }

    public String getAdPlaceID() {
        return adPlaceID;
    }

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public static class Builder {
        private final KmAdParam param = new KmAdParam();

        public Builder setAppkey(String appkey) {
            param.appkey = appkey;
            return this;
        }

        public Builder setAdPlaceID(String adPlaceID) {
            param.adPlaceID = adPlaceID;
            return this;
        }

        public KmAdParam build() {
            return param;
        }
    }
}
