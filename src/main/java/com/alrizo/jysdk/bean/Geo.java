package com.alrizo.jysdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定位信息，放进请求的 device.geo
 */
public class Geo {
    public float lat;
    public float lon;

    public JSONObject convertToJsonObject() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("lat", lat);
            jsonObject.put("lon", lon);
        } catch (JSONException ignored) {
        }
        return jsonObject;
    }
}
