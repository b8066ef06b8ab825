package com.jd.ad.sdk.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条广告的内容
 */
public class AdData {

    private String title;
    /**
     * "2" 为下载类创意
     */
    private String creativeType;
    private String clickUrl;
    private final List<AdMaterial> materials = new ArrayList<>();

    public static AdData parse(JSONObject json) {
        AdData data = new AdData();
        data.title = json.optString("title");
        data.creativeType = json.optString("creativeType");
        data.clickUrl = json.optString("clickUrl");
        JSONArray list = json.optJSONArray("materials");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject material = list.optJSONObject(i);
            if (material != null) {
                data.materials.add(new AdMaterial(material.optString("url")));
            }
        }
        return data;
    }

    public String getTitle() {
        return title;
    }

    public String getCreativeType() {
        return creativeType;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public List<AdMaterial> getMaterials() {
        return materials;
    }
}
