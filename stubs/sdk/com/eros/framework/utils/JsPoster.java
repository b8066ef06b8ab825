// Stand-in for the eros Weex framework (not served by any registry): only the members the app calls.
package com.eros.framework.utils;

import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.Map;

public class JsPoster {

    /** Answers the page with a failure and its message. */
    public static void postFailed(String errorMsg, JSCallback callback) {
        if (callback == null) {
            return;
        }
        Map<String, Object> result = new HashMap<>();
        result.put("status", -1);
        result.put("errorMsg", errorMsg);
        callback.invoke(result);
    }
}
