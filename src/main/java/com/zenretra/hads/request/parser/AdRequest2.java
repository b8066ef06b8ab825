package com.zenretra.hads.request.parser;

import com.zenretra.base.crypto.CryptoUtils;
import com.zenretra.hads.common.data.BaseParser;
import com.zenretra.hads.model.AdData;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 自有平台（hads）横幅响应的解析：解密后的 JSON 转成 AdData
 */
public class AdRequest2 extends BaseParser<AdData> {

    @Override
    public Object parse(Object data) {
        try {
            JSONObject json = new JSONObject(CryptoUtils.decrypt((String) data));
            AdData adData = new AdData();
            adData.source = "hads";
            adData.code = optInt(json, "code");
            adData.message = optString(json, "message");
            adData.adType = optInt(json, "adType");
            adData.content = optString(json, "content");
            JSONArray urls = json.optJSONArray("reportUrls");
            for (int i = 0; urls != null && i < urls.length(); i++) {
                adData.reportUrls.add(urls.optString(i));
            }
            return adData;
        } catch (Exception e) {
            throw new IllegalArgumentException("bad hads response", e);
        }
    }
}
