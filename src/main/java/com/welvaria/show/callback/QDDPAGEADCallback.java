package com.welvaria.show.callback;

/**
 * 开屏广告回调
 */
public interface QDDPAGEADCallback {
    void onAdShow();

    void onAdClick();

    /**
     * 跳过或倒计时结束, 开屏广告已移除
     */
    void onAdDismiss();

    void onError(int code, String msg);
}
