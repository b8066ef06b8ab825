package com.caltavik.sdk.kmad.model;

import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * KM广告数据（/v1/km/getads 的返回：{"code":0,"data":{...}}）
 */
public class KmADMeta {
    private String imgUrl;
    private String adType;
    private String adContentType;
    private List<String> adContentImageUrl = new ArrayList<>();
    private String clickUrl;
    private String showUrl;
    private String downloadUrl;
    private String adVideoTrackSkip;
    private String landing_url;
    private String deeplinkUrl;
    private String adVideoUrl;
    private int adVideoDuration;
    private AppInfo appInfo;

    public static class AppInfo {
        public String coverUrl;
    }

    /**
     * code非0、没有data或解析失败时返回null
     */
    public static KmADMeta init(String json) {
        try {
            JSONObject resp = new JSONObject(json);
            if (resp.optInt("code", -1) != 0 || !resp.has("data")) {
                return null;
            }
            JSONObject data = resp.getJSONObject("data");
            KmADMeta meta = new KmADMeta();
            meta.imgUrl = data.optString("img_url");
            meta.adType = data.optString("ad_type");
            meta.adContentType = data.optString("content_type", "img");
            JSONArray images = data.optJSONArray("content_image_urls");
            for (int i = 0; images != null && i < images.length(); i++) {
                meta.adContentImageUrl.add(images.getString(i));
            }
            meta.clickUrl = data.optString("click_url");
            meta.showUrl = data.optString("show_url");
            meta.downloadUrl = data.optString("download_url");
            meta.adVideoTrackSkip = data.optString("video_track_skip");
            meta.landing_url = data.optString("landing_url");
            meta.deeplinkUrl = data.optString("deeplink_url");
            meta.adVideoUrl = data.optString("video_url");
            meta.adVideoDuration = data.optInt("video_duration");
            JSONObject app = data.optJSONObject("app_info");
            if (app != null) {
                meta.appInfo = new AppInfo();
                meta.appInfo.coverUrl = app.optString("cover_url", null);
            }
            return meta;
        } catch (Exception e) {
            return null;
        }
    }

    public boolean isLandingUrlHttpUrl() {
        return landing_url != null && landing_url.startsWith("http");
    }

    public boolean isApkUrl() {
        String path = landing_url == null ? null : Uri.parse(landing_url).getPath();
        return path != null && path.endsWith(".apk");
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getAdType() {
        return adType;
    }

    public String getAdContentType() {
        return adContentType;
    }

    public List<String> getAdContentImageUrl() {
        return adContentImageUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getShowUrl() {
        return showUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getAdVideoTrackSkip() {
        return adVideoTrackSkip;
    }

    public String getLanding_url() {
        return landing_url;
    }

    public String getDeeplinkUrl() {
        return deeplinkUrl;
    }

    public String getAdVideoUrl() {
        return adVideoUrl;
    }

    public int getAdVideoDuration() {
        return adVideoDuration;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }
}
