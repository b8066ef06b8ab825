package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

/**
 * Stand-in for vivo push's receiver: the push service sends it a notification click (extra
 * "skip_content") or a registration id (extra "reg_id").
 */
public abstract class OpenClientPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.hasExtra("reg_id")) {
            onReceiveRegId(context, intent.getStringExtra("reg_id"));
        } else if (intent.hasExtra("skip_content")) {
            UPSNotificationMessage message = new UPSNotificationMessage();
            message.setSkipContent(intent.getStringExtra("skip_content"));
            onNotificationMessageClicked(context, message);
        }
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
    }

    public void onReceiveRegId(Context context, String regId) {
    }
}
