// Stand-in for the older Baidu ad SDK (com.baidu.mobads, not served by any registry): only the members the app calls.
package com.baidu.mobads;

public class AdSettings {
    public static double getSDKVersion() {
        return 9.0;
    }
}
