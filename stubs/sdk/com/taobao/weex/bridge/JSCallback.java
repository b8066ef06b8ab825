// Stand-in for the Weex SDK (com.taobao.weex; no registry serves the version with WXDomObject): only the members the app calls.
package com.taobao.weex.bridge;

/** A JS function handed to native code: invoke answers once, invokeAndKeepAlive may answer again. */
public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
