package com.jd.ad.sdk.callback;

import com.jd.ad.sdk.core.an.JadNativeAdCallback;
import com.jd.ad.sdk.model.AdModel;
import com.jd.ad.sdk.model.error.JadErrorBuilder;
import com.jd.ad.sdk.template.AdLoader;

/**
 * 把加载结果转给旧版原生广告回调，回调可以为空
 */
public class CallbackAdapter implements AdLoader.Listener {

    private final JadNativeAdCallback callback;

    public CallbackAdapter(JadNativeAdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAdLoaded(AdModel adModel) {
        if (callback != null) {
            callback.nativeAdDidLoad(adModel);
        }
    }

    @Override
    public void onAdFailed(int code, String message) {
        if (callback != null) {
            callback.nativeAdDidFail(null, JadErrorBuilder.buildError(code, message));
        }
    }
}
