// Stand-in for the eros Weex framework (not served by any registry): only the members the app calls.
package com.eros.widget.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class BaseCommonUtil {

    /** Whether the WeChat app (com.tencent.mm) is installed. */
    public static boolean isWeChatInstall(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
