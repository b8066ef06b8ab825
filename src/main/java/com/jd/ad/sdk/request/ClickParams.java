package com.jd.ad.sdk.request;

/**
 * 点击参数（本 SDK 的点击不带额外参数）
 */
public class ClickParams {
}
