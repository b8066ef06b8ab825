package com.alrizo.adsdk.adv.nativ;

import com.alrizo.jysdk.adv.AdvError;

import java.util.List;

/**
 * 原生模板广告的回调
 */
public interface ADNativeExpressADListener {
    void onADLoaded(List<ADNativeExpressADView> list);

    void onRenderFail(ADNativeExpressADView view);

    void onRenderSuccess(ADNativeExpressADView view);

    void onADExposure(ADNativeExpressADView view);

    void onADClicked(ADNativeExpressADView view);

    void onADClosed(ADNativeExpressADView view);

    void onError(AdvError advError);
}
