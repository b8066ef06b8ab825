package com.jd.ad.sdk.request;

/**
 * 广告实例的统计信息（本 SDK 暂无统计项）
 */
public class AdStats {
}
