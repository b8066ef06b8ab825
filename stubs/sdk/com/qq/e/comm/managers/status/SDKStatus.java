// Stand-in for the GDT (com.qq.e) ad SDK (not served by any registry): only the members the app calls.
package com.qq.e.comm.managers.status;

public class SDKStatus {
    /** Version of the integration (SDK build) the stand-in plays. */
    public static String getIntegrationSDKVersion() {
        return "1190";
    }

    public static String getSDKVersion() {
        return "4.43";
    }
}
