/*
 * Receives push service callbacks and mostly logs them. The one with an effect is onNewToken: it
 * uploads a fresh non-empty token once through MultiplePushBindingUitl with code 1, and only when
 * PinkRom.isEmui() is true.
 */
package com.example.platpush.huawei;

import android.text.TextUtils;
import android.util.Log;

import com.example.base.BaseApplication;
import com.example.platpush.MultiplePushBindingUitl;
import com.example.platpush.PinkRom;
import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;

/**
 * 华为推送
 */
public class HWHmsMessageService extends HmsMessageService {

    private Boolean isUp = false;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        // Only the sender returned by getFrom is logged; the message data is not read.
        String json = remoteMessage.getFrom();
        Log.d("HUAWEIPUSH","json:"+json);
    }

    @Override
    public void onMessageSent(String msgId) {
        super.onMessageSent(msgId);
        Log.d("HUAWEIPUSH","onMessageSent:"+msgId);
    }

    @Override
    public void onSendError(String msgId, Exception exception) {
        super.onSendError(msgId, exception);
        Log.d("HUAWEIPUSH","onSendError:"+ msgId);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        Log.d("HUAWEIPUSH","onNewToken:"+token);
        if (PinkRom.isEmui()) {
            try {
                if (!TextUtils.isEmpty(token) && !isUp){
                    // The flag is set before the upload, so an upload that throws is only printed
                    // and is not retried by this service instance. A new instance starts with isUp
                    // false again.
                    isUp = true;
                    MultiplePushBindingUitl.upLoadClientIDToService(1,token,MultiplePushBindingUitl.getInstance(BaseApplication.getApp()).getAppInfo());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
