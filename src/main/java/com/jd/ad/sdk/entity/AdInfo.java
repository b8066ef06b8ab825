package com.jd.ad.sdk.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 一个广告位的下发配置
 */
public class AdInfo {

    private String strategy;
    private String slot;
    private String ak;
    private String sa;
    private final List<Integer> templateIds = new ArrayList<>();

    public static AdInfo parse(JSONObject json) {
        AdInfo info = new AdInfo();
        info.strategy = json.optString("strategy");
        info.slot = json.optString("slot");
        info.ak = json.optString("ak");
        info.sa = json.optString("sa");
        JSONArray ids = json.optJSONArray("templateIds");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            info.templateIds.add(ids.optInt(i));
        }
        return info;
    }

    public String getStrategy() {
        return strategy;
    }

    public String getSlot() {
        return slot;
    }

    public String getAk() {
        return ak;
    }

    public String getSa() {
        return sa;
    }

    public List<Integer> getTemplateIds() {
        return templateIds;
    }
}
