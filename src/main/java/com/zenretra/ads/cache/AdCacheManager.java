package com.zenretra.ads.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenretra.ads.base.SdkConfig2;
import com.zenretra.ads.model.AdCacheEntry;
import com.zenretra.ads.model.AdInfo;
import com.zenretra.base.crypto.CryptoUtils;
import com.zenretra.base.net.EventReporter;
import com.zenretra.base.net.NetResponse;
import com.zenretra.hads.common.data.HadsEventPayload;
import com.zenretra.sdk.config.SdkConfig;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * 广告位配置缓存：启动时从服务端取（请求与响应都经 CryptoUtils 加密），保存在本机，
 * 各加载器按 "<广告位 id>_<类型>" 取 AdCacheEntry
 */
public final class AdCacheManager {
    private static final String PREFS = "qa_ad_config";
    private static HashMap<String, AdCacheEntry> cache;

    private AdCacheManager() {
    }

    /** 当前配置；没有取到也没有保存过时为 null */
    public static synchronized HashMap<String, AdCacheEntry> getAdCache(Context context) {
        if (cache == null && context != null) {
            String saved = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("config", null);
            if (saved != null) {
                try {
                    cache = parse(new JSONObject(saved));
                } catch (Exception e) {
                    cache = null;
                }
            }
        }
        return cache;
    }

    /**
     * 向配置服务端请求 appId 的配置；取到后保存并通知 SdkConfig2.configCallback
     */
    public static void fetch(Context context, int appId) {
        final SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        try {
            JSONObject request = new JSONObject();
            request.put("appId", appId);
            request.put("packageName", context.getPackageName());
            StringEntity entity = new StringEntity(CryptoUtils.encrypt(request.toString()), "utf-8");
            EventReporter.post(SdkConfig.configUrl, entity, new HadsEventPayload(), new NetResponse.EventReportCallback() {
                @Override
                public void onSuccess(Object response) {
                    try {
                        JSONObject result = new JSONObject(CryptoUtils.decrypt((String) ((NetResponse) response).body));
                        if (result.optInt("code") != 200) {
                            throw new IllegalStateException(result.optString("message"));
                        }
                        JSONObject data = result.getJSONObject("data");
                        HashMap<String, AdCacheEntry> configs = parse(data);
                        synchronized (AdCacheManager.class) {
                            cache = configs;
                        }
                        preferences.edit().putString("config", data.toString()).apply();
                        SdkConfig2.adCache = configs;
                        SdkConfig2.sdkReady = true;
                        if (SdkConfig2.configCallback != null) {
                            SdkConfig2.configCallback.onConfigReady();
                        }
                    } catch (Exception e) {
                        onFailure(response);
                    }
                }

                @Override
                public void onFailure(Object response) {
                    if (SdkConfig2.configCallback != null) {
                        SdkConfig2.configCallback.onConfigError();
                    }
                }
            });
        } catch (Exception e) {
            if (SdkConfig2.configCallback != null) {
                SdkConfig2.configCallback.onConfigError();
            }
        }
    }

    private static HashMap<String, AdCacheEntry> parse(JSONObject data) {
        HashMap<String, AdCacheEntry> configs = new HashMap<>();
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            configs.put(key, new AdCacheEntry(new AdInfo(data.optJSONObject(key), key.substring(0, Math.max(0, key.lastIndexOf('_'))), true)));
        }
        return configs;
    }
}
