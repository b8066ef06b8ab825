package com.jd.ad.sdk.common;

import com.jd.ad.sdk.report.EventReporter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上报设备位置
 */
public class LocationReporter {

    public static void report(double latitude, double longitude) {
        try {
            EventReporter.send(new JSONObject()
                    .put("category", EventReporter.CATEGORY_SDK)
                    .put("type", EventReporter.TYPE_LOCATION)
                    .put("lat", latitude)
                    .put("lon", longitude));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
