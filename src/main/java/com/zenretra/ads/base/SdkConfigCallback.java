package com.zenretra.ads.base;

/**
 * 广告位配置取到或取失败时的通知
 */
public interface SdkConfigCallback {
    void onConfigReady();

    void onConfigError();
}
