package com.jd.ad.sdk.core.an;

import com.jd.ad.sdk.model.AdModel;
import com.jd.ad.sdk.model.error.JadError;

/**
 * 旧版原生广告回调
 */
public interface JadNativeAdCallback {

    void nativeAdDidLoad(AdModel adModel);

    void nativeAdDidFail(AdModel adModel, JadError error);
}
