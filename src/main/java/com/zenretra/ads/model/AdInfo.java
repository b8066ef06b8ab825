package com.zenretra.ads.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 服务端下发的一个广告位配置：平台、平台的应用与广告位 id、层级类型、备用广告、各阶段监测地址。
 * 各加载器按自己的叫法读同一份数据，同一项的几个名字指向同一个值（同一个列表）。
 */
public class AdInfo {

    /** 层级类型：NOFILL 不降级，SUBAD 二层，FIRSTAD 一层 */
    public enum AdType {
        NOFILL(0), SUBAD(1), FIRSTAD(2);

        public final int value;
        public final int code;

        AdType(int value) {
            this.value = value;
            this.code = value;
        }
    }

    /** 平台：qa_gdt、qa_ks、qa_bd、qa_oppo、qa_hads */
    public String platform, dspType, sdkName;
    public String appId;
    /** 平台广告位 id */
    public String posId, placementId, positionId;
    /** SDK 自己的广告位 id（配置键的前半） */
    public String adId;
    /** AdType 的 value */
    public int adType, type, fillMode, adTypeCode;
    /** 自有平台（hads）的广告请求地址 */
    public String serverUrl, requestUrl;
    public String errorReportUrl, errorUrl, reportUrl;
    /** OPPO 素材的 HTML 模板 */
    public String template;
    public int width, height;
    public boolean showSkipButton;

    public ArrayList<String> requestUrls, requestTrackers, requestTrackingUrls;
    public ArrayList<String> loadUrls, loadedUrls, responseUrls, loadTrackers, loadTrackingUrls;
    public ArrayList<String> fillUrls, readyTrackers, renderUrls;
    public ArrayList<String> chosenUrls, winUrls, displayUrls;
    public ArrayList<String> showUrls, showTrackers, showTrackingUrls;
    public ArrayList<String> exposureUrls, exposeUrls, exposureTrackingUrls;
    public ArrayList<String> clickUrls, clickTrackers, clickTrackingUrls;
    public ArrayList<String> completeUrls, completeTrackers;

    /** 备用（降级）广告 */
    public ArrayList<AdInfo> backupAds, fallbackAds, fallbacks;

    private final boolean primary;

    public AdInfo(JSONObject json, String adId, boolean primary) {
        this.primary = primary;
        this.adId = json.optString("adId", adId);
        platform = dspType = sdkName = json.optString("platform");
        appId = json.optString("appId");
        posId = placementId = positionId = json.optString("posId");
        adType = type = fillMode = adTypeCode = json.optInt("adType", AdType.NOFILL.value);
        serverUrl = requestUrl = json.optString("serverUrl");
        errorReportUrl = errorUrl = reportUrl = json.optString("errorReportUrl");
        template = json.optString("template");
        width = json.optInt("width");
        height = json.optInt("height");
        showSkipButton = json.optBoolean("showSkipButton");
        requestUrls = requestTrackers = requestTrackingUrls = urls(json, "requestUrls");
        loadUrls = loadedUrls = responseUrls = loadTrackers = loadTrackingUrls = urls(json, "loadUrls");
        fillUrls = readyTrackers = renderUrls = urls(json, "fillUrls");
        chosenUrls = winUrls = displayUrls = urls(json, "chosenUrls");
        showUrls = showTrackers = showTrackingUrls = urls(json, "showUrls");
        exposureUrls = exposeUrls = exposureTrackingUrls = urls(json, "exposureUrls");
        clickUrls = clickTrackers = clickTrackingUrls = urls(json, "clickUrls");
        completeUrls = completeTrackers = urls(json, "completeUrls");
        backupAds = fallbackAds = fallbacks = new ArrayList<>();
        JSONArray backups = json.optJSONArray("backupAds");
        for (int i = 0; backups != null && i < backups.length(); i++) {
            backupAds.add(new AdInfo(backups.optJSONObject(i), this.adId, false));
        }
    }

    private static ArrayList<String> urls(JSONObject json, String key) {
        ArrayList<String> urls = new ArrayList<>();
        JSONArray array = json.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            urls.add(array.optString(i));
        }
        return urls;
    }

    /** 配置里的主广告（不是别人的备用广告） */
    public boolean isPrimary() {
        return primary;
    }

    public boolean hasFallback() {
        return !backupAds.isEmpty();
    }

    public boolean hasBackup() {
        return hasFallback();
    }

    public boolean hasBackupAd() {
        return hasFallback();
    }

    public boolean shouldUseFallback() {
        return hasFallback();
    }
}
