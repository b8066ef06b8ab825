package com.zenretra.hads.util.record;

/**
 * 一次应用下载的监测信息；各地址列表为 JSON 数组字符串
 */
public class TrackingInfo {
    public String downloadUrl;
    public String packageName;
    public String appName;
    public String hostPackageName;
    public String sdkVersion;
    /** 0 未开始，1 下载中，2 下载完成，3 安装中，4 安装完成 */
    public int status;
    public String downloadStartUrls;
    public String downloadFinishUrls;
    public String openUrls;
    public String installStartUrls;
    public String installFinishUrls;
}
