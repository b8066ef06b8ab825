/*
 * Compatible-mode data callback that hands each message to the superclass with the application
 * context, then logs its content string without acting on it.
 */
package com.example.platpush.oppo;

import android.content.Context;
import android.util.Log;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.CompatibleDataMessageCallbackService;

/**
 * OPPO手机接收通知消息
 */
public class OPPushMessageService extends CompatibleDataMessageCallbackService {

    @Override
    public void processMessage(Context context, DataMessage dataMessage) {
        super.processMessage(context.getApplicationContext(), dataMessage);
        String json = dataMessage.getContent();
        Log.d("OPPOPUSH","json:"+json);
    }
}
