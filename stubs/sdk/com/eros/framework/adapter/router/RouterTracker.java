package com.eros.framework.adapter.router;

import android.app.Activity;

/**
 * Stand-in for eros's RouterTracker: the top of the stack of pages that eros's router opened.
 * This app opens no page through eros's router, so there is none.
 */
public class RouterTracker {

    public static Activity peekActivity() {
        return null;
    }
}
