// Stand-in for the Weex SDK (com.taobao.weex; no registry serves the version with WXDomObject): only the members the app calls.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.widget.FrameLayout;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;

public class WXDiv extends WXVContainer<FrameLayout> {

    public WXDiv(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    @Override
    protected FrameLayout initComponentHostView(Context context) {
        return new FrameLayout(context);
    }
}
