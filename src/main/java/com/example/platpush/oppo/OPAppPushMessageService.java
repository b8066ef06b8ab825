/*
 * Push data callback service that passes each message to the superclass handler and then logs its
 * content string; nothing else acts on the message.
 */
package com.example.platpush.oppo;

import android.content.Context;
import android.util.Log;

import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.service.DataMessageCallbackService;

/**
 * oppo推送
 */
public class OPAppPushMessageService extends DataMessageCallbackService {

    @Override
    public void processMessage(Context context, DataMessage dataMessage) {
        super.processMessage(context, dataMessage);
        String json = dataMessage.getContent();
        Log.d("OPPOPUSH","json:"+json);
    }
}
