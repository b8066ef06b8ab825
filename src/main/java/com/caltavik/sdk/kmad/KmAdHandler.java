package com.caltavik.sdk.kmad;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 把消息转给持有者处理的Handler
 */
public class KmAdHandler extends Handler {
    public interface TheActivity {
        void handle(Message msg);
    }

    public TheActivity activity;

    public KmAdHandler(Looper looper, TheActivity activity) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (activity != null) {
            activity.handle(msg);
        }
    }
}
