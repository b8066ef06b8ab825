/*
 * Holds SDK-wide settings: fixed endpoint URLs exposed through static getters, plus a debug flag
 * and an app name on a lazily created shared instance. The instance setters return the same object
 * so calls can be chained, as QAADManager.setLog does with setDebug.
 */
package com.caltavik.sdk;

/**
 * <p>广告配置文件，用来保存广告平台的全局配置</p>
 */

public class KMADConfig {

    /**
     * Shared instance, created on the first getInstance call and reused afterwards.
     */
    public static KMADConfig ins;

    public boolean isDebug = false;

    /**
     * 线上地址
     */
    public static String domain = "sdkhost.example";
    public static String sdkVersion = "3.4";
    /**
     * These URLs are concatenated once when the class loads, so reassigning domain later leaves
     * every api*Url field pointing at the old host unless each one is reassigned too.
     */
    public static String apiEventCollectUrl = "https://count." + domain + "/v1/sdk/event";
    public static String apiReportAppinitUrl = "https://count." + domain + "/v1/sdk/init";
    public static String apiReportErrorUrl = "https://count." + domain + "/v1/sdk/error";
    public static String apiPlaceAdDataUrl = "https://adx." + domain + "/v1/position/config";
    public static String apiKmADInfoUrl = "https://adx." + domain + "/v1/km/getads";
    public static String apiReportAppResume = "https://adx." + domain + "/v1/sdk/track";

    /**
     * Synchronized so that concurrent first calls cannot each build their own instance.
     */
    public synchronized static KMADConfig getInstance() {
        if (ins == null) {
            ins = new KMADConfig();
        }
        return ins;
    }

    /**
     * 获取事件集合Url
     *
     * @return {@link String}
     */
    public static String getEventCollectUrl() {
        return apiEventCollectUrl;
    }

    /**
     * 获取应用程序初始化报告url
     *
     * @return {@link String}
     */
    public static String getReportAppInitUrl() {
        return apiReportAppinitUrl;
    }

    /**
     * 获取应用回到前台上报url
     *
     * @return {@link String}
     */
    public static String getReportAppResumeUrl() {
        return apiReportAppResume;
    }

    /**
     * 获取报告错误url
     *
     * @return {@link String}
     */
    public static String getReportErrorUrl() {
        return apiReportErrorUrl;
    }

    /**
     * 获取km广告信息url
     *
     * @return {@link String}
     */
    public static String getKmADInfoUrl() {
        return apiKmADInfoUrl;
    }

    /**
     * 获取广告位数据url
     *
     * @return {@link String}
     */
    public static String getPlaceAdDataUrl() {
        return apiPlaceAdDataUrl;
    }

    /**
     * 是否调试
     *
     * @return boolean
     */
    public boolean isDebug() {
        return isDebug;
    }

    /**
     * 设置调试
     *
     * @param debug 调试
     * @return {@link KMADConfig}
     */
    public KMADConfig setDebug(boolean debug) {
        isDebug = debug;
        return this;
    }

    /**
     * Unlike the URLs, appName belongs to the instance and stays null until setAppName is called.
     */
    public String appName;

    /**
     * 获取应用程序名称
     *
     * @return {@link String}
     */
    public String getAppName() {
        return appName;
    }

    /**
     * 设置应用名称
     *
     * @param appName 应用程序名称
     * @return {@link KMADConfig}
     */
    public KMADConfig setAppName(String appName) {
        this.appName = appName;
        return this;
    }
}
