// Stand-in for the Funshion ad SDK (com.fun.xm, a vendor aar no registry serves): only the members the app calls.
package com.fun.xm.ad;

import android.content.Context;

public class FSAD {
    public static String appId;

    public static void init(Context context, String appId) {
        FSAD.appId = appId;
    }

    /** Why a load for posId is refused, or null: the SDK must be initialised and the id non-empty. */
    public static String refusal(String posId) {
        if (appId == null || appId.isEmpty()) {
            return "FSAD not init";
        }
        return posId == null || posId.isEmpty() ? "empty posId" : null;
    }
}
