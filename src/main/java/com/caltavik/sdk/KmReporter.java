package com.caltavik.sdk;

import android.content.Context;
import android.text.TextUtils;

import com.caltavik.sdk.api.ApiManager;
import com.caltavik.sdk.api.RequestParam;
import com.caltavik.sdk.kmad.model.KmAdParam;
import com.caltavik.sdk.utils.QSpUtils;
import com.caltavik.sdk.utils.request.network.AdRequest;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 数据上报：初始化、回到前台、广告事件与广告监测链接
 */
public class KmReporter {
    public static KmReporter instance;

    public synchronized static KmReporter getInstance() {
        if (instance == null) {
            instance = new KmReporter();
        }
        return instance;
    }

    /**
     * 初始化上报，返回的渠道配置由ApiManager保存
     */
    public void appInitReport(Context context, String appKey) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("ver", KMADConfig.sdkVersion);
        params.put("app", RequestParam.buildAppData(context.getApplicationContext()));
        params.put("device", RequestParam.buildDeviceData(context));
        params.put("appkey", appKey);
        ApiManager.postEventdata(context, KMADConfig.getReportAppInitUrl(), new JSONObject(params).toString(), param(appKey, null));
    }

    /**
     * 回到前台上报
     */
    public void appResumeReport(Context context, String appKey, String json) {
        try {
            JSONObject body = new JSONObject(json);
            body.put("appkey", appKey);
            ApiManager.postEventdata(context, KMADConfig.getReportAppResumeUrl(), body.toString(), param(appKey, null));
        } catch (Exception e) {
            KmLog.e(e);
        }
    }

    public void eventCollect(Context context, String placeId, int code) {
        eventCollect(context, placeId, code, "");
    }

    /**
     * 广告事件上报
     */
    public void eventCollect(Context context, String placeId, int code, String channel) {
        String appKey = QSpUtils.getFromSP(context, QSpUtils.MY_APP_KEY, "");
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("ver", KMADConfig.sdkVersion);
        params.put("appkey", appKey);
        params.put("place_id", placeId);
        params.put("channel", channel);
        params.put("code", code);
        ApiManager.postEventdata(context, KMADConfig.getEventCollectUrl(), new JSONObject(params).toString(), param(appKey, placeId));
    }

    /**
     * 请求广告的监测链接（展示、点击、下载、跳过）
     */
    public void run(Context context, String trackUrl) {
        if (!TextUtils.isEmpty(trackUrl)) {
            AdRequest.getImage().url(trackUrl).performRequest(context);
        }
    }

    private KmAdParam param(String appKey, String placeId) {
        return new KmAdParam.Builder().setAppkey(appKey).setAdPlaceID(placeId).build();
    }
}
