package com.alrizo.jysdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alrizo.jysdk.manager.ApkInstallManager;

/**
 * 应用安装完成的广播，交给 ApkInstallManager 上报安装结束
 */
public class ApkInstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getData() != null) {
            ApkInstallManager.getInstance().installEnded(intent.getData().getSchemeSpecificPart());
        }
    }
}
