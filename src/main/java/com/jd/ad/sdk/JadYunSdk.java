/*
 * Initializes SDK-wide static state from an Application and a JadYunSdkConfig, and holds the
 * optional custom controller. init runs its steps in a fixed sequence: context, log flags, config,
 * reporter, preInit, image loader, app id, connectivity receiver, postInit. It then adopts the
 * config's controller and reports how long initialization took.
 */
package com.jd.ad.sdk;

import android.app.Application;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.support.annotation.NonNull;

import com.jd.ad.sdk.base.AdSpec;
import com.jd.ad.sdk.base.AppIdRegistrar;
import com.jd.ad.sdk.image.ImageLoader;
import com.jd.ad.sdk.report.EventReporter;
import com.jd.ad.sdk.report.ReporterConfig;
import com.jd.ad.sdk.setting.SdkConfigManager;
import com.jd.ad.sdk.util.AdInitializer;
import com.jd.ad.sdk.util.AdLogger;
import com.jd.ad.sdk.util.ContextInitializer;
import com.jd.ad.sdk.util.NetLogger;
import com.jd.ad.sdk.util.NetworkChangeReceiver;
import com.jd.ad.sdk.widget.JadCustomController;

public class JadYunSdk {

    /**
     * Volatile so a controller written by init or setCustomController is seen by threads calling
     * getController.
     */
    public static volatile JadCustomController mCustomController;

    /**
     * Created once when the class loads; register hands this same receiver to the Application.
     */
    public static NetworkChangeReceiver mNetworkChangeReceiver = new NetworkChangeReceiver();

    /**
     * Never returns null; while no controller is set it falls back to
     * JadCustomController.Defaults.NO_OP.NONE.
     */
    @NonNull
    public static JadCustomController getController() {
        if (mCustomController != null) {
            return mCustomController;
        }
        return JadCustomController.Defaults.NO_OP.NONE;
    }

    @Deprecated
    public static void setCustomController(JadCustomController controller) {
        // Passing null reverts getController to the no-op default.
        mCustomController = controller;
    }

    public static String getSDKVersion() {
        return AdSpec.SDK_VERSION;
    }

    public static void init(@NonNull Application application, @NonNull JadYunSdkConfig config) {
        // The explicit null check is needed because @NonNull is not enforced at runtime.
        if (application != null && config != null) {
            // Start time for the whole init sequence; the elapsed value is reported at the end.
            final long startMillis = System.currentTimeMillis();
            ContextInitializer.init(application);
            AdLogger.enableLog = config.isEnableLog();
            NetLogger.enableLog = config.isEnableLog();

            SdkConfigManager.setConfig(config);

            ReporterConfig.InstanceHolder.INSTANCE.init(application);

            AdInitializer.getInstance().preInit();

            ImageLoader.init(application);
            AppIdRegistrar.setAppId(config.getAppId());
            register(application);
            AdInitializer.getInstance().postInit();
            //设置客户控制器
            if (config.getCustomController() != null) {
                // Only a non-null controller from the config replaces the current one, so a
                // controller set earlier survives an init whose config has none.
                mCustomController = config.getCustomController();
            }
            // Elapsed milliseconds; for example, a start of 1000 and an end of 1250 reports 250
            // along with the app id.
            final long endMillis = System.currentTimeMillis();
            //初始化埋点
            EventReporter.reportInitTime(endMillis - startMillis, config.getAppId());
        } else {
            // Logging is forced on because no config supplied a flag, so this error message is
            // still emitted.
            AdLogger.enableLog = true;
            AdLogger.log("ERROR FOR INIT JAD SDK, Please check input parameters Application or JadYunSdkConfig is null");
        }
    }

    /**
     * Subscribes the shared receiver to ConnectivityManager.CONNECTIVITY_ACTION broadcasts on the
     * given Application; init calls this after setting the app id.
     */
    public static void register(Application app) {
        AdLogger.debug("[net] register");
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        app.registerReceiver(mNetworkChangeReceiver, filter);
    }
}
