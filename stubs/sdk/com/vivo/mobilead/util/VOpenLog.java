// Stand-in for the vivo ad SDK (not served by any registry): only the members the app calls.
package com.vivo.mobilead.util;

public class VOpenLog {
    public static boolean enableLog;

    public static void setEnableLog(boolean enable) {
        enableLog = enable;
    }
}
