package com.jd.ad.sdk.template;

import android.app.Activity;

import com.jd.ad.sdk.JadYunSdk;
import com.jd.ad.sdk.base.AdSpec;
import com.jd.ad.sdk.base.AppIdRegistrar;
import com.jd.ad.sdk.callback.CallbackAdapter;
import com.jd.ad.sdk.common.MainThreadExecutor;
import com.jd.ad.sdk.model.AdData;
import com.jd.ad.sdk.model.AdModel;
import com.jd.ad.sdk.model.JadNativeSlot;
import com.jd.ad.sdk.network.NetworkUtils;
import com.jd.ad.sdk.request.AdRequest2;
import com.jd.ad.sdk.setting.SdkConfigManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 向广告服务请求广告，结果在主线程交给 Listener
 */
public class AdLoader {

    public interface Listener {
        void onAdLoaded(AdModel adModel);

        void onAdFailed(int code, String message);
    }

    /**
     * 旧版原生广告位的请求
     */
    public void loadAd(Activity activity, JadNativeSlot slot, CallbackAdapter callback, String requestId,
                       AdSpec.AdSpecType type) {
        JSONObject body = new JSONObject();
        try {
            body.put("placementId", slot.getPlacementId())
                    .put("ak", slot.getAk())
                    .put("sa", slot.getSa())
                    .put("type", slot.getAdType())
                    .put("width", slot.getAdImageWidth())
                    .put("height", slot.getAdImageHeight());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        request(body, requestId, callback);
    }

    public void loadAd(AdRequest2 request, Listener listener) {
        try {
            request(request.toJson(), request.getRequestId(), listener);
        } catch (JSONException e) {
            listener.onAdFailed(20029, e.getMessage());
        }
    }

    /**
     * 服务返回 code 0 和 ad 为成功，否则按服务给的 code 失败；网络出错为 20020
     */
    public void request(final JSONObject body, final String requestId, final Listener listener) {
        NetworkUtils.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                int code;
                String message;
                AdModel adModel = null;
                try {
                    body.put("requestId", requestId)
                            .put("appId", AppIdRegistrar.getAppId())
                            .put("oaid", JadYunSdk.getController().getOaid());
                    byte[] data = NetworkUtils.request(SdkConfigManager.serverUrl + "/ad", body.toString());
                    JSONObject json = new JSONObject(new String(data, "UTF-8"));
                    code = json.optInt("code", -1);
                    message = json.optString("msg");
                    JSONObject ad = json.optJSONObject("ad");
                    if (code == 0 && ad != null) {
                        adModel = new AdModel(requestId, AdData.parse(ad));
                    }
                } catch (Exception e) {
                    code = 20020;
                    message = e.getMessage();
                }
                final AdModel result = adModel;
                final int failCode = code;
                final String failMessage = message;
                MainThreadExecutor.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            listener.onAdLoaded(result);
                        } else {
                            listener.onAdFailed(failCode, failMessage);
                        }
                    }
                });
            }
        });
    }
}
