/*
 * Entry point that keeps the host Application, app credentials and an optional OAID in static
 * fields, then starts the SDK's helpers. init has to run before other code reads app, APP_ID or
 * Constant.AUTH. It sets isInit, reads the user agent, cleans stored files and starts the file and
 * location managers. It also clears saved video progress and registers the APK install receiver.
 * The get*VersionName methods report an ad library's version only when its class can be loaded,
 * and return null otherwise.
 */
package com.alrizo.jysdk;

import android.app.Application;
import android.text.TextUtils;

import com.heytap.msp.mobad.api.MobAdManager;
import com.jd.ad.sdk.JadYunSdk;
import com.qq.e.comm.managers.status.SDKStatus;
import com.alrizo.jysdk.manager.ApkInstallManager;
import com.alrizo.jysdk.manager.FileManager;
import com.alrizo.jysdk.manager.location.JYLocationManager;
import com.alrizo.jysdk.util.JyLog;
import com.alrizo.jysdk.util.PhoneInfoUtils;
import com.alrizo.video.jzvd.JZUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class JYSDK {

    public static Application app = null;

    public static String APP_ID = "";
    public static String APP_KEY = "";
    public static String UA_KEY = "";
    public static String APP_OAID = "";
    public static boolean isInit = false;

    /**
     * Delegates with an empty OAID. init skips an empty OAID, so APP_OAID keeps whatever value it
     * already had.
     */
    public static void init(Application application, String appId, String appKey) {
        init(application, appId, appKey, "");
    }

    public static void init(Application application, String appId, String appKey, String oaid) {
        if(application == null){
            JyLog.e(Constant.TAG.INIT+"application is null");
        }

        isInit = true;

        app = application;

        UA_KEY = PhoneInfoUtils.getUserAgent(app);

        APP_ID = appId;
        APP_KEY = appKey;

        // Built from the package name, so this call needs a non-null application.
        Constant.AUTH = app.getPackageName()+".fileprovider";


        // FileManager.cleanFiles runs before initFileManager, so the cleanup finishes before
        // FileManager.init is called. The install receiver is registered only after every other
        // step, including the OAID assignment.
        closeAndroidPDialog();
        FileManager.cleanFiles(app);
        initFileManager();
        initLocationManager();

        JZUtils.clearSavedProgress(app, null);

        // A null or empty oaid leaves APP_OAID unchanged rather than clearing it.
        if (!TextUtils.isEmpty(oaid)) {
            try {
                APP_OAID = oaid;
            } catch (Exception e) {
                APP_OAID = "";
            }
        }

        initReceiver();

    }

    // Suppresses the hidden API warning dialog shown on Android P
    private static void closeAndroidPDialog() {
        // Each reflective step has its own try block, so a failure looking up
        // PackageParser$Package does not prevent the ActivityThread flag from being set. Any
        // failure is only printed.
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static void initReceiver(){

        ApkInstallManager.getInstance().startApkInstallReceiver();
    }


    private static void initFileManager() {
        FileManager.init(app);
    }

    private static void initLocationManager() {

        JYLocationManager.getInstance().getGeoASync();

    }

    public static String getVersion(){
        return Constant.versionStr;
    }

    /**
     * Class.forName throws when the library is absent. Catching Throwable also covers linkage
     * errors from the static call, so this returns null instead of crashing.
     */
    public static String getGDTVersionName(){
        String version = null;

        try {
            Class.forName("com.qq.e.comm.managers.status.SDKStatus");
            version = SDKStatus.getIntegrationSDKVersion();
        } catch (Throwable e) {

        }

        return version;
    }

    /**
     * Same presence check as the GDT method, returning null when the JD library cannot be loaded.
     */
    public static String getJDVersionName(){
        String version = null;
        try {
            Class.forName("com.jd.ad.sdk.JadYunSdk");
            version = JadYunSdk.getSDKVersion();
        } catch (Throwable e) {

        }

        return version;
    }

    /**
     * Returns null when the class is absent or getInstance or getSdkVerName throws.
     */
    public static String getOPPOVersionName(){
        String version = null;
        try {
            Class.forName("com.heytap.msp.mobad.api.MobAdManager");
            version = MobAdManager.getInstance().getSdkVerName();
        } catch (Throwable e) {

        }
        return version;
    }

    /**
     * Only checks that the class loads. The returned version is a fixed string in this code, not
     * one read from the library.
     */
    public static String getVivoVersionName(){
        String version = null;
        try {
            Class.forName("com.vivo.mobilead.manager.VivoAdManager");
            version="4.9.1.0_0e630cfv";
        } catch (Throwable e) {

        }
        return version;
    }
}
