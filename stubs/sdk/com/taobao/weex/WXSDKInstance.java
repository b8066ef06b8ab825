// Stand-in for the Weex SDK (com.taobao.weex; no registry serves the version with WXDomObject): only the members the app calls.
package com.taobao.weex;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/** One Weex page. Events of its components go to the page's JS; this stand-in has no JS engine and logs them. */
public class WXSDKInstance {
    private final Context mContext;

    public WXSDKInstance(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public void fireEvent(String ref, String type, Map<String, Object> data) {
        Log.d("WXSDKInstance", ref + " " + type + " " + data);
    }
}
