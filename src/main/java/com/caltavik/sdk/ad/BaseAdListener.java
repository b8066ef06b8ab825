package com.caltavik.sdk.ad;

/**
 * 广告回调的公共接口
 */
public interface BaseAdListener {
    /**
     * 倒计时，单位毫秒
     */
    default void onAdCountDown(long millisUntilFinished) {
    }

    default void onAdSkip() {
    }
}
