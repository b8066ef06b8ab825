package com.caltavik.sdk.ad;

/**
 * 渠道轮询回调：渠道加载成功或失败（失败时取下一个渠道）
 */
public interface ADLoopListener {
    void onAdTurnsLoad(String placeId);

    void onAdTurnsLoadFailed(int statusCode, String statusMessage);
}
