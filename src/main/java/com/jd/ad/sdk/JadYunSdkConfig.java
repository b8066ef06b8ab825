package com.jd.ad.sdk;

import com.jd.ad.sdk.widget.JadCustomController;

/**
 * SDK 初始化配置
 */
public class JadYunSdkConfig {

    private final String appId;
    private final boolean enableLog;
    private final JadCustomController customController;

    private JadYunSdkConfig(Builder builder) {
        this.appId = builder.appId;
        this.enableLog = builder.enableLog;
        this.customController = builder.customController;
    }

    public String getAppId() {
        return appId;
    }

    public boolean isEnableLog() {
        return enableLog;
    }

    public JadCustomController getCustomController() {
        return customController;
    }

    public static class Builder {
        private String appId;
        private boolean enableLog;
        private JadCustomController customController;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setEnableLog(boolean enableLog) {
            this.enableLog = enableLog;
            return this;
        }

        public Builder setCustomController(JadCustomController customController) {
            this.customController = customController;
            return this;
        }

        public JadYunSdkConfig build() {
            return new JadYunSdkConfig(this);
        }
    }
}
