package com.jd.ad.sdk.widget;

/**
 * 媒体对 SDK 获取设备信息的控制，默认全部允许
 */
public abstract class JadCustomController {

    public String getOaid() {
        return null;
    }

    public boolean isCanUseLocation() {
        return true;
    }

    public static class Defaults {
        public static class NO_OP {
            public static final JadCustomController NONE = new JadCustomController() {
            };
        }
    }
}
