package com.zenretra.hads.ad.nativead;

import com.zenretra.hads.model.NativeAdData;

/**
 * hads 原生广告的加载结果
 */
public interface AdCallback {
    void onAdLoaded(NativeAdData nativeAdData);

    void onAdError(String error);
}
