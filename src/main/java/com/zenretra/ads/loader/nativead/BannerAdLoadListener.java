package com.zenretra.ads.loader.nativead;

import com.zenretra.hads.model.NativeAdData;

/**
 * 原生广告加载结果
 */
public interface BannerAdLoadListener {
    void onAdLoaded(NativeAdData nativeAdData);

    void onAdError(String error);
}
