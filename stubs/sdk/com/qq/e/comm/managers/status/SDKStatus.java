package com.qq.e.comm.managers.status;

/**
 * Stand-in for the GDT (Tencent ad) SDK: its integration version.
 */
public class SDKStatus {
    public static String getIntegrationSDKVersion() {
        return "stand-in";
    }
}
