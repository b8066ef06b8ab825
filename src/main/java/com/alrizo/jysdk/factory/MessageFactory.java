package com.alrizo.jysdk.factory;

import android.os.Message;

import com.alrizo.jysdk.Constant;
import com.alrizo.jysdk.adv.AdvError;

public class MessageFactory {


    /**
     * 创建一个handle message
     */
    public static Message createAdErrorMessage(AdvError advError) {
        Message msg = Message.obtain();
        msg.obj = advError;
        // Handlers recognise this message by what MESSAGE_ERROR, with the AdvError in obj.
        msg.what = Constant.Message.MESSAGE_ERROR;
        return msg;
    }


}
