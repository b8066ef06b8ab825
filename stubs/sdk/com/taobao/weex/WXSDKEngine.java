// Stand-in for the Weex SDK (com.taobao.weex; no registry serves the version with WXDomObject): only the members the app calls.
package com.taobao.weex;

import com.taobao.weex.ui.component.WXComponent;

import java.util.HashMap;
import java.util.Map;

public class WXSDKEngine {
    private static final Map<String, Class<? extends WXComponent>> sComponents = new HashMap<>();

    /** Makes the tag usable in pages: the engine creates this class for each element of that type. */
    public static boolean registerComponent(String type, Class<? extends WXComponent> clazz) {
        sComponents.put(type, clazz);
        return true;
    }

    public static Class<? extends WXComponent> getComponentClass(String type) {
        return sComponents.get(type);
    }
}
