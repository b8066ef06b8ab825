package com.jd.ad.sdk.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 网络变化时重新判断连接状态，状态改变才通知监听者
 */
public class ConnectivityReceiver extends BroadcastReceiver {

    private final ConnectivityMonitor monitor;

    public ConnectivityReceiver(ConnectivityMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean wasConnected = monitor.isConnected;
        monitor.isConnected = monitor.isNetworkConnected(context);
        if (wasConnected != monitor.isConnected) {
            monitor.listener.onConnectivityChanged(monitor.isConnected);
        }
    }
}
