package com.zenretra.cpl.ad.listener;

import android.view.View;

/**
 * 任务完成卡片填好广告后交出
 */
public interface AdViewCallback {
    void onAdViewReady(View view);
}
