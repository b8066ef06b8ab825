package com.qq.e.comm.managers.status;

/**
 * Stand-in for the GDT (Tencent ad) SDK: its integration version (a build number) and SDK version.
 */
public class SDKStatus {
    public static String getIntegrationSDKVersion() {
        return "1190";
    }

    public static String getSDKVersion() {
        return "4.43";
    }
}
