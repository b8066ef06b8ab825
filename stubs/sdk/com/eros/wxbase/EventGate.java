// Stand-in for the eros Weex framework (not served by any registry): only the members the app calls.
package com.eros.wxbase;

import android.content.Context;

import com.eros.framework.model.WeexEventBean;

/** A native gate that a page's event is handed to. */
public abstract class EventGate {

    public abstract void perform(Context context, WeexEventBean event);
}
