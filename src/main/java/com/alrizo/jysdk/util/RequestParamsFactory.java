package com.alrizo.jysdk.util;

import android.content.Context;

import com.alrizo.jysdk.AdRequest;
import com.alrizo.jysdk.Constant;
import com.alrizo.jysdk.JYSDK;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组装广告请求体：{app, device, id, imp[{id, tagid, count}], user}；adRequest 为 null 时不带 user
 */
public class RequestParamsFactory {

    public static String assemblyBody(Context context, String posId, AdRequest adRequest) {
        return assemblyBodyADS(context, posId, 1, adRequest);
    }

    public static String assemblyBodyADS(Context context, String posId, int count, AdRequest adRequest) {
        try {
            JSONObject imp = new JSONObject();
            imp.put("id", "1");
            imp.put("tagid", posId);
            imp.put("count", count);
            JSONObject request = CommonParamsUtils.getRequestJson(context, new JSONArray().put(imp));
            if (request == null) {
                return "";
            }
            JSONObject app = new JSONObject();
            app.put("id", JYSDK.APP_ID);
            app.put("bundle", context.getPackageName());
            app.put("sdk_version", Constant.versionStr);
            request.put("app", app);
            if (adRequest != null) {
                request.put("user", CommonParamsUtils.getUserJson(context, adRequest));
            }
            return request.toString();
        } catch (JSONException e) {
            JyLog.e(Constant.TAG.JY_DEVICE_PARAMS + e);
            return "";
        }
    }
}
