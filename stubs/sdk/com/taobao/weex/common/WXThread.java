// Stand-in for the Weex SDK (com.taobao.weex; no registry serves the version with WXDomObject): only the members the app calls.
package com.taobao.weex.common;

import android.util.Log;

public class WXThread {

    /** Wraps a task so that an exception in it is logged instead of ending the thread. */
    public static Runnable secure(final Runnable runnable) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Throwable e) {
                    Log.e("WXThread", "task failed", e);
                }
            }
        };
    }
}
