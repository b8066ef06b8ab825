// Stand-in for the Weex SDK (com.taobao.weex; no registry serves the version with WXDomObject): only the members the app calls.
package com.taobao.weex.dom;

import java.util.ArrayList;
import java.util.List;

/** One element of the page: its tag, its reference and the events the page listens to on it. */
public class WXDomObject {
    private final String mType;
    private final String mRef;
    private final List<String> mEvents = new ArrayList<>();

    public WXDomObject(String type, String ref) {
        mType = type;
        mRef = ref;
    }

    public String getType() {
        return mType;
    }

    public String getRef() {
        return mRef;
    }

    public List<String> getEvents() {
        return mEvents;
    }
}
