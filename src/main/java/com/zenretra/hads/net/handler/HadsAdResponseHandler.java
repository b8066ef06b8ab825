package com.zenretra.hads.net.handler;

import com.zenretra.base.crypto.CryptoUtils;
import com.zenretra.hads.common.data.BaseParser;
import com.zenretra.hads.model.AdInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 自有平台（hads）原生广告响应的解析：解密后的 JSON 转成 hads AdInfo
 */
public class HadsAdResponseHandler extends BaseParser<AdInfo> {

    @Override
    public Object parse(Object data) {
        try {
            JSONObject json = new JSONObject(CryptoUtils.decrypt((String) data));
            AdInfo adInfo = new AdInfo();
            adInfo.code = optString(json, "code");
            adInfo.title = optString(json, "title");
            adInfo.description = optString(json, "description");
            adInfo.imageUrl = optString(json, "imageUrl");
            adInfo.iconUrl = optString(json, "iconUrl");
            adInfo.interactionType = optInt(json, "interactionType");
            adInfo.deepLink = optString(json, "deepLink");
            adInfo.landingUrl = optString(json, "landingUrl");
            adInfo.appPackage = optString(json, "appPackage");
            adInfo.appName = optString(json, "appName");
            fill(adInfo.clickUrls, json, "clickUrls");
            fill(adInfo.impressionUrls, json, "impressionUrls");
            fill(adInfo.deepLinkUrls, json, "deepLinkUrls");
            fill(adInfo.downloadStartUrls, json, "downloadStartUrls");
            fill(adInfo.downloadFinishUrls, json, "downloadFinishUrls");
            fill(adInfo.openUrls, json, "openUrls");
            fill(adInfo.installStartUrls, json, "installStartUrls");
            fill(adInfo.installFinishUrls, json, "installFinishUrls");
            return adInfo;
        } catch (Exception e) {
            throw new IllegalArgumentException("bad hads response", e);
        }
    }

    static void fill(ArrayList<String> urls, JSONObject json, String key) {
        JSONArray array = json.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            urls.add(array.optString(i));
        }
    }
}
