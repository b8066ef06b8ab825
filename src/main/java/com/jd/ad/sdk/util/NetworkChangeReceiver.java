package com.jd.ad.sdk.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jd.ad.sdk.config.AdConfigLoader;
import com.jd.ad.sdk.network.NetworkUtils;

/**
 * 网络恢复时补拉还没拿到的广告位配置
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AdLogger.debug("[net] connectivity changed");
        if (!AdConfigLoader.isLoaded() && NetworkUtils.isNetworkAvailable(context)) {
            AdConfigLoader.load();
        }
    }
}
