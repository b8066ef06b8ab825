package com.jd.ad.sdk.tracker;

import android.os.SystemClock;

/**
 * 广告实例的状态记录：2 渲染成功、5 关闭、6 加载失败、7 渲染失败
 */
public class AdTracker {

    public long loadStartTime;
    public int state;

    public void markLoadStart() {
        loadStartTime = SystemClock.elapsedRealtime();
    }

    public void updateState(int state) {
        this.state = state;
    }
}
