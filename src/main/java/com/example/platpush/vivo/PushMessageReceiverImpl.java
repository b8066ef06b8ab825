/*
 * Handles notification clicks and registration IDs from the push client. A click parses the
 * message's skip content, a JSON string, into an ExtrasBean. It then opens PreNotificationActivity
 * with the bean's type, link and time. If that fails and no activity is tracked, the app is
 * launched by package name instead. A non-empty regId is uploaded through MultiplePushBindingUitl
 * with code 3.
 */
package com.example.platpush.vivo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.eros.framework.adapter.router.RouterTracker;
import com.example.base.BaseApplication;
import com.example.platpush.JsonUtil;
import com.example.platpush.MultiplePushBindingUitl;
import com.example.platpush.MultiplePushEntity;
import com.example.platpush.PlatUtil;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

import net.eltalin.kmkj.push.PreNotificationActivity;

public class PushMessageReceiverImpl extends OpenClientPushMessageReceiver {
    public static final String TAG = PushMessageReceiverImpl.class.getSimpleName();

    //点击通知栏事件
    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
        try {
            String json = message.getSkipContent();
            MultiplePushEntity.ExtrasBean data = JsonUtil.toObject(json,MultiplePushEntity.ExtrasBean.class);
            Bundle bundle = new Bundle();
            bundle.putString("type",data.getType());
            bundle.putString("link",data.getLink());
            bundle.putString("time",data.getTime());
            Intent intent = new Intent(context, PreNotificationActivity.class);
            intent.putExtras(bundle);
            // NEW_TASK is required to start an activity from a non-activity context such as this
            // receiver's; CLEAR_TOP drops any activities above an existing
            // PreNotificationActivity.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            // Any failure lands here, including a parse that yields no data. When an activity is
            // already open nothing happens and the error is not printed.
            Activity activity = RouterTracker.peekActivity();
            if (activity == null) {
                PlatUtil.doStartApplicationWithPackageName(context, BaseApplication.getAppName());
                e.printStackTrace();
            }
        }
    }

    //接收 regId
    @Override
    public void onReceiveRegId(Context context, String regId) {
        String responseString = "onReceiveRegId regId = " + regId;
        Log.d("VIVO_PUSH_MESSAGE", responseString);
        if (!TextUtils.isEmpty(regId)) {
            MultiplePushBindingUitl.upLoadClientIDToService(3, regId, MultiplePushBindingUitl.getInstance(context).getAppInfo());
        }
    }

}
