package com.jd.ad.sdk.report;

import com.jd.ad.sdk.base.AppIdRegistrar;
import com.jd.ad.sdk.network.NetworkUtils;
import com.jd.ad.sdk.setting.SdkConfigManager;
import com.jd.ad.sdk.util.AdLogger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 埋点上报：每个事件在后台线程 POST 到广告服务，失败只记日志
 */
public class EventReporter {

    public static final String CATEGORY_SDK = "sdk";
    public static final String CATEGORY_AD = "ad";
    public static final String TYPE_ERROR = "error";
    public static final String TYPE_INIT = "init";
    public static final String TYPE_LOCATION = "location";
    public static final String TYPE_EXPOSURE = "exposure";
    public static final String TYPE_CLICK = "click";

    public static void reportInitTime(long millis, String appId) {
        report(CATEGORY_SDK, TYPE_INIT, 0, String.valueOf(millis));
    }

    public static void report(String category, String type, int code, String message) {
        try {
            send(new JSONObject().put("category", category).put("type", type).put("code", code).put("msg", message));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void send(final JSONObject event) {
        try {
            event.put("appId", AppIdRegistrar.getAppId())
                    .put("pkg", ReporterConfig.InstanceHolder.INSTANCE.packageName)
                    .put("ts", System.currentTimeMillis());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        NetworkUtils.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    NetworkUtils.request(SdkConfigManager.serverUrl + "/report", event.toString());
                } catch (Exception e) {
                    AdLogger.error("[report] failed: " + e.getMessage());
                }
            }
        });
    }
}
