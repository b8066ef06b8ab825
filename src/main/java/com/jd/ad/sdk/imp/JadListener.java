package com.jd.ad.sdk.imp;

import android.view.View;

/**
 * 广告回调，全部在主线程
 */
public interface JadListener {

    void onAdLoadSuccess();

    void onAdLoadFailed(int code, String error);

    void onAdRenderSuccess(View view);

    void onAdRenderFailed(int code, String error);

    void onAdClicked();

    void onAdExposure();

    void onAdDismissed();
}
