package com.caltavik.sdk.kmad;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程Handler
 */
public class AdHandler extends Handler {
    public AdHandler(Handler.Callback callback) {
        super(Looper.getMainLooper(), callback);
    }
}
