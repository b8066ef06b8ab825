// Stand-in for the Weex SDK (com.taobao.weex; no registry serves the version with WXDomObject): only the members the app calls.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.dom.WXDomObject;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;

/** A native view bound to one element of a page. */
public abstract class WXComponent<T extends View> {
    private final WXSDKInstance mInstance;
    private final WXDomObject mDomObj;
    private T mHost;

    public WXComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        mInstance = instance;
        mDomObj = dom;
    }

    protected abstract T initComponentHostView(Context context);

    protected void onHostViewInitialized(T host) {
    }

    /** Builds the host view, as the engine does before it sets the element's properties. */
    public void createView() {
        mHost = initComponentHostView(mInstance.getContext());
        onHostViewInitialized(mHost);
    }

    public T getHostView() {
        return mHost;
    }

    public WXDomObject getDomObject() {
        return mDomObj;
    }

    /** Hands an event of this element to the page. */
    public void fireEvent(String type, Map<String, Object> params) {
        mInstance.fireEvent(mDomObj.getRef(), type, params);
    }

    /** Sets each property of the element through the setter annotated with its name. */
    public void updateProperties(Map<String, Object> props) throws Exception {
        for (Method m : getClass().getMethods()) {
            WXComponentProp prop = m.getAnnotation(WXComponentProp.class);
            if (prop != null && props.containsKey(prop.name())) {
                m.invoke(this, props.get(prop.name()));
            }
        }
    }

    /** Runs a method that the page calls on this element: one annotated @JSMethod, found by name only (the engine keeps one per name); arguments are fitted to its parameters, missing ones as null. */
    public void invoke(String method, Object... args) throws Exception {
        for (Method m : getClass().getMethods()) {
            if (m.getName().equals(method) && m.isAnnotationPresent(JSMethod.class)) {
                m.invoke(this, Arrays.copyOf(args, m.getParameterTypes().length));
                return;
            }
        }
        throw new NoSuchMethodException(method);
    }

    public void destroy() {
    }
}
