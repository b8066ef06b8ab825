/*
 * Remembers the ad bid and URL replacement parameters for each advertised app, keyed by its
 * package (bundle) name, and passes both to AdvEventManager.asyncApkInstallEnd when installEnded
 * names that package. It also registers an ApkInstallReceiver on the SDK application for package
 * install and package added broadcasts, all through one shared instance.
 */
package com.alrizo.jysdk.manager;

import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.alrizo.jysdk.JYSDK;
import com.alrizo.jysdk.bean.AdvBean;
import com.alrizo.jysdk.manager.adclick.AdvEventManager;
import com.alrizo.jysdk.receiver.ApkInstallReceiver;

import java.util.HashMap;

/**
 * Desc: 安装管理类，将安装的bid数据保存
 */
public class ApkInstallManager {

    /**
     * Both maps share the bundle key and are filled together in addInstall, so a hit in one
     * matches the other.
     */
    private HashMap<String, AdvBean.SeatbidBean.BidBean> mBidBeanHashMap = new HashMap<>();
    private HashMap<String, URLReplaceParams> mURLReplaceParamsHashMap = new HashMap<>();
    private ApkInstallReceiver mApkInstallReceiver;


    private ApkInstallManager() {}

    public static class Holder {
        /**
         * The instance is created when Holder is first initialized, which the JVM does once and
         * thread-safely.
         */
        public final static ApkInstallManager INSTANCE = new ApkInstallManager();
    }
    public static ApkInstallManager getInstance() {
        return Holder.INSTANCE;
    }


    /**
     *
     * @param bidBean 广告BID
     * @param params 参数
     */
    public void addInstall(AdvBean.SeatbidBean.BidBean bidBean, URLReplaceParams params) {
        // Without a bundle there is no package name to match later, so such bids are dropped; a
        // repeated bundle replaces the earlier entry in both maps.
        if (bidBean != null && bidBean.getApp() != null && !TextUtils.isEmpty(bidBean.getApp().getBundle())) {
            mBidBeanHashMap.put(bidBean.getApp().getBundle(), bidBean);
            mURLReplaceParamsHashMap.put(bidBean.getApp().getBundle(), params);
        }
    }

    /**
     * 安装结束
     * @param packageName 已安装的包名
     */
    public void installEnded(String packageName) {
        AdvBean.SeatbidBean.BidBean bidBean = mBidBeanHashMap.get(packageName);
        // params may be null and is passed on as is; both entries stay in the maps after
        // reporting.
        URLReplaceParams params = mURLReplaceParamsHashMap.get(packageName);
        if (bidBean != null) {
            AdvEventManager.asyncApkInstallEnd(bidBean, params);
        }
    }

    /**
     * 开启广播接收者
     */
    public synchronized void startApkInstallReceiver() {
        // Unregistering first keeps a repeated start from leaving two receivers registered.
        endApkInstallReceiver();
        mApkInstallReceiver = new ApkInstallReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_INSTALL);
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // Package broadcasts carry a package: data URI, so without this scheme the filter would
        // match none of them.
        filter.addDataScheme("package");
        JYSDK.app.registerReceiver(mApkInstallReceiver, filter);
    }

    /**
     * 结束广播接收者
     */
    public synchronized void endApkInstallReceiver() {
        if (mApkInstallReceiver != null) {
            // 取消广播接收者
            JYSDK.app.unregisterReceiver(mApkInstallReceiver);
            mApkInstallReceiver = null;
        }
    }

}
