package com.alrizo.jysdk.util;

import android.content.Context;
import android.widget.Toast;

import com.alrizo.jysdk.singleton.MainHandler;

public class JYToastUtils {
    /**
     * 在主线程弹出短提示
     */
    public static void showToast(final Context context, final String msg) {
        MainHandler.getHandler().post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
