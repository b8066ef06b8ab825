package com.zenretra.hads.model;

import java.util.ArrayList;

/**
 * 自有平台（hads）返回的一条原生广告：展示素材之外还有点击动作与各事件的监测地址
 */
public class AdInfo extends NativeAdData {
    /** "200" 为有广告 */
    public String code;
    public String deepLink;
    public String landingUrl;
    public String appPackage;
    public String appName;
    public ArrayList<String> clickUrls = new ArrayList<>();
    public ArrayList<String> impressionUrls = new ArrayList<>();
    public ArrayList<String> deepLinkUrls = new ArrayList<>();
    public ArrayList<String> downloadStartUrls = new ArrayList<>();
    public ArrayList<String> downloadFinishUrls = new ArrayList<>();
    public ArrayList<String> openUrls = new ArrayList<>();
    public ArrayList<String> installStartUrls = new ArrayList<>();
    public ArrayList<String> installFinishUrls = new ArrayList<>();
}
