package com.jd.ad.sdk.base;

public class AdSpec {

    public static final String SDK_VERSION = "1.0.0";

    /**
     * 广告类型。序号即广告位类型码（JadAdNative 的 setAdType：1 开屏、2 原生、4 插屏、5 横幅），
     * AdTemplate.choose 按序号选择模板，所以顺序不能改；0 和 3 没有对应的广告形式。
     */
    public enum AdSpecType {
        UNKNOWN,
        SPLASH,
        FEED,
        RESERVED,
        INTERSTITIAL,
        BANNER
    }
}
