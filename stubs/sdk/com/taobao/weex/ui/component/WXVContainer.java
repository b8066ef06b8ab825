// Stand-in for the Weex SDK (com.taobao.weex; no registry serves the version with WXDomObject): only the members the app calls.
package com.taobao.weex.ui.component;

import android.view.ViewGroup;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;

import java.util.ArrayList;
import java.util.List;

/** A component whose host view holds the host views of its children. */
public abstract class WXVContainer<T extends ViewGroup> extends WXComponent<T> {
    private final List<WXComponent> mChildren = new ArrayList<>();

    public WXVContainer(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    /** index -1 appends. */
    public void addChild(WXComponent child, int index) {
        if (index < 0 || index >= mChildren.size()) {
            mChildren.add(child);
        } else {
            mChildren.add(index, child);
        }
    }

    /** Builds the view of the child at index (-1: the last one) and puts it into this host view. */
    public void createChildViewAt(int index) {
        WXComponent child = mChildren.get(index < 0 ? mChildren.size() - 1 : index);
        child.createView();
        getHostView().addView(child.getHostView());
    }
}
