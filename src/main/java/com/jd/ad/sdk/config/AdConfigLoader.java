package com.jd.ad.sdk.config;

import android.net.Uri;
import android.text.TextUtils;

import com.jd.ad.sdk.base.AppIdRegistrar;
import com.jd.ad.sdk.common.MainThreadExecutor;
import com.jd.ad.sdk.entity.AdInfo;
import com.jd.ad.sdk.network.NetworkUtils;
import com.jd.ad.sdk.setting.SdkConfigManager;
import com.jd.ad.sdk.util.AdLogger;
import com.jd.ad.sdk.work.JadPlacementParams;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 广告位配置：按应用 ID 从广告服务拉取，按广告位 ID 查询
 */
public class AdConfigLoader {

    private static volatile Map<String, AdInfo> adInfos = Collections.emptyMap();
    private static volatile long locationRefreshInterval;
    private static volatile boolean loaded;
    private static volatile boolean loading;
    private static final List<Runnable> pending = new ArrayList<>();

    /**
     * 在后台线程拉取配置，已在拉取中或没有应用 ID 时不做
     */
    public static synchronized void load() {
        final String appId = AppIdRegistrar.getAppId();
        if (loading || TextUtils.isEmpty(appId)) {
            return;
        }
        loading = true;
        NetworkUtils.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] body = NetworkUtils.request(SdkConfigManager.serverUrl + "/config?appId=" + Uri.encode(appId), null);
                    JSONObject json = new JSONObject(new String(body, "UTF-8"));
                    Map<String, AdInfo> map = new HashMap<>();
                    JSONObject placements = json.optJSONObject("placements");
                    if (placements != null) {
                        for (Iterator<String> it = placements.keys(); it.hasNext(); ) {
                            String placementId = it.next();
                            map.put(placementId, AdInfo.parse(placements.getJSONObject(placementId)));
                        }
                    }
                    adInfos = map;
                    locationRefreshInterval = json.optLong("lrf");
                    loaded = true;
                } catch (Exception e) {
                    AdLogger.error("[config] load failed: " + e.getMessage());
                } finally {
                    finishLoading();
                }
            }
        });
    }

    /**
     * 拉取结束（成功或失败），把等待配置的任务投递到主线程
     */
    private static synchronized void finishLoading() {
        loading = false;
        for (Runnable task : pending) {
            MainThreadExecutor.runOnMainThread(task);
        }
        pending.clear();
    }

    /**
     * 配置正在拉取时，task 留到拉取结束后在主线程执行，返回 true
     */
    public static synchronized boolean runAfterLoading(Runnable task) {
        if (loading) {
            pending.add(task);
        }
        return loading;
    }

    public static void clear() {
        adInfos = Collections.emptyMap();
        locationRefreshInterval = 0;
        loaded = false;
    }

    public static boolean isLoaded() {
        return loaded;
    }

    /**
     * 广告实例创建时，配置还没拿到就再拉一次
     */
    public static void init(JadPlacementParams params) {
        if (!loaded) {
            load();
        }
    }

    public static AdInfo getAdInfo(String placementId) {
        return placementId == null ? null : adInfos.get(placementId);
    }

    /**
     * 该广告位的配置，没有时为空表
     */
    public static Map<String, AdInfo> getAdInfoMap(String placementId) {
        AdInfo info = getAdInfo(placementId);
        if (info == null) {
            return Collections.emptyMap();
        }
        return Collections.singletonMap(placementId, info);
    }

    public static int getMatchCount(String placementId) {
        return getAdInfoMap(placementId).size();
    }

    /**
     * 下发的定位刷新间隔（毫秒），没有下发时为 0
     */
    public static long getLocationRefreshInterval() {
        return locationRefreshInterval;
    }
}
