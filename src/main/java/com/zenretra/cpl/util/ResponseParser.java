package com.zenretra.cpl.util;

import com.zenretra.cpl.model.AdSlot;
import com.zenretra.cpl.model.ad.AdConfigResult;
import com.zenretra.cpl.model.article.ArticleOpenResult;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * CPL 服务端应答的解析
 */
public final class ResponseParser {

    private ResponseParser() {
    }

    /** {"code":"200","msg":...,"data":{"coin":n}} */
    public static ArticleOpenResult parseArticleOpen(String json) throws JSONException {
        JSONObject root = new JSONObject(json);
        ArticleOpenResult result = new ArticleOpenResult();
        result.code = root.optString("code");
        result.msg = root.optString("msg");
        JSONObject data = root.optJSONObject("data");
        if (data != null) {
            result.coin = data.optInt("coin");
        }
        return result;
    }

    /** {"data":{"_native":[{"adid":...}]}}：每个 adid 一个广告位 */
    public static AdConfigResult parseAdConfig(String json) throws JSONException {
        AdConfigResult result = new AdConfigResult();
        result.ads = new ArrayList<>();
        JSONObject data = new JSONObject(json).optJSONObject("data");
        JSONArray natives = data == null ? null : data.optJSONArray("_native");
        for (int i = 0; natives != null && i < natives.length(); i++) {
            AdSlot slot = new AdSlot();
            slot.adId = natives.getJSONObject(i).optString("adid");
            result.ads.add(slot);
        }
        return result;
    }
}
