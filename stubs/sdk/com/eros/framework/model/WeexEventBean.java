// Stand-in for the eros Weex framework (not served by any registry): only the members the app calls.
package com.eros.framework.model;

import com.taobao.weex.bridge.JSCallback;

/** One event a page sends to a native gate: its parameters and the callback that answers it. */
public class WeexEventBean {
    private String jsParams;
    private JSCallback jscallback;

    public String getJsParams() {
        return jsParams;
    }

    public void setJsParams(String jsParams) {
        this.jsParams = jsParams;
    }

    public JSCallback getJscallback() {
        return jscallback;
    }

    public void setJscallback(JSCallback jscallback) {
        this.jscallback = jscallback;
    }
}
