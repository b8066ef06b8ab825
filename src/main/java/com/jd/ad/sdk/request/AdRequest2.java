package com.jd.ad.sdk.request;

import com.jd.ad.sdk.base.AdSpec;
import com.jd.ad.sdk.util.RequestIdGenerator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一次广告请求的参数
 */
public class AdRequest2 {

    private String strategy;
    private String slot;
    private float width;
    private float height;
    private int skipTime;
    private boolean supportDeepLink;
    private boolean hideClose;
    private AdSpec.AdSpecType sourceType;
    private String requestId;
    private final String token = RequestIdGenerator.generate();

    public String getToken() {
        return token;
    }

    public String getRequestId() {
        return requestId;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public int getSkipTime() {
        return skipTime;
    }

    public boolean isCloseHidden() {
        return hideClose;
    }

    /**
     * 渲染前的准备：本 SDK 的请求参数在 build 时已齐全，无需再做什么
     */
    public void prepare() {
    }

    /**
     * 发给广告服务的请求体
     */
    public JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put("strategy", strategy)
                .put("slot", slot)
                .put("width", width)
                .put("height", height)
                .put("supportDeepLink", supportDeepLink)
                .put("type", sourceType == null ? 0 : sourceType.ordinal())
                .put("token", token);
    }

    public static class Builder {
        private final AdRequest2 request = new AdRequest2();

        public Builder setStrategy(String strategy) {
            request.strategy = strategy;
            return this;
        }

        public Builder setSlot(String slot) {
            request.slot = slot;
            return this;
        }

        public Builder setSize(float width, float height) {
            request.width = width;
            request.height = height;
            return this;
        }

        public Builder setSkipTime(int skipTime) {
            request.skipTime = skipTime;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            request.supportDeepLink = supportDeepLink;
            return this;
        }

        public Builder setHideClose(boolean hideClose) {
            request.hideClose = hideClose;
            return this;
        }

        public Builder setSourceType(AdSpec.AdSpecType sourceType) {
            request.sourceType = sourceType;
            return this;
        }

        public Builder setRequestId(String requestId) {
            request.requestId = requestId;
            return this;
        }

        public AdRequest2 build() {
            return request;
        }
    }
}
