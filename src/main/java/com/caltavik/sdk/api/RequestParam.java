package com.caltavik.sdk.api;

import android.content.Context;
import android.os.Build;

import com.caltavik.sdk.KMADConfig;
import com.caltavik.sdk.kmad.model.KmAdParam;
import com.caltavik.sdk.utils.QAdUtils;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 请求参数：应用信息与设备信息
 */
public class RequestParam {

    public static JSONObject buildAppData(Context context) {
        HashMap<String, Object> app = new HashMap<String, Object>();
        app.put("name", QAdUtils.getAppName(context));
        app.put("pkg", QAdUtils.getAppPkg(context));
        app.put("ver", QAdUtils.getAppVersion(context));
        return new JSONObject(app);
    }

    public static JSONObject buildDeviceData(Context context) {
        HashMap<String, Object> device = new HashMap<String, Object>();
        device.put("os", "android");
        device.put("os_version", Build.VERSION.RELEASE);
        device.put("model", Build.MODEL);
        device.put("make", Build.MANUFACTURER);
        device.put("brand", Build.BRAND);
        device.put("android_id", QAdUtils.getAndroidID(context));
        device.put("ua", QAdUtils.getUserAgent(context));
        device.put("imei", QAdUtils.getImei(context));
        device.put("uuid", QAdUtils.getDeviceUUid(context));
        device.put("orientation", 1);
        device.put("network", QAdUtils.getNetWork(context));
        device.put("screen", QAdUtils.getScreenWidth(context) + "x" + QAdUtils.getScreenHeight(context));
        device.put("dpi", context.getResources().getDisplayMetrics().densityDpi + "");
        device.put("isp", QAdUtils.getISp(context));
        return new JSONObject(device);
    }

    /**
     * KM广告请求（/v1/km/getads）的明文
     */
    public String build(Context context, KmAdParam param) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("ver", KMADConfig.sdkVersion);
        params.put("app", buildAppData(context.getApplicationContext()));
        params.put("device", buildDeviceData(context));
        params.put("appkey", param.getAppkey());
        params.put("place_id", param.getAdPlaceID());
        params.put("ad_type", param.getAdType());
        return new JSONObject(params).toString();
    }
}
