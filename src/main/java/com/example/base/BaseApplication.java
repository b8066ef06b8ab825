/*
 * Holds process-wide static state and does the app's startup: onCreate stores the application
 * context and package name, starts the ad SDK and registers the Weex components that pages refer
 * to by name. Other code reads this state through the static getters, for example the login flag
 * that decides whether push binding runs. The OAID values stay at their defaults until a setter is
 * called.
 */
package com.example.base;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.caltavik.sdk.QAADManager;
import com.taobao.weex.WXSDKEngine;

import net.eltalin.kmkj.home.OutComponent;
import net.eltalin.kmkj.js.NorWebViewComponent;
import net.eltalin.kmkj.js.SSWebViewComponent;
import net.eltalin.kmkj.view.SSImagePreviewComponent;

public class BaseApplication extends Application {

    /**
     * onCreate sets the application here, and its package name as appName.
     */
    private static Context app;
    private static String appName;

    // 是否已经登录
    private static boolean userLogin = false;

    /**
     * Starts false in every new process, so push binding stays skipped until setUserLogin(true) is
     * called.
     */
    public static boolean isUserLogin() {
        return userLogin;
    }

    public static void setUserLogin(boolean userLogin) {
        BaseApplication.userLogin = userLogin;
    }

    public static String getAppName() {
        return appName;
    }

    public static void setAppName(String appName) {
        BaseApplication.appName = appName;
    }

    public static Context getApp() {
        return app;

    }

    public static void setApp(Context app) {
        BaseApplication.app = app;
    }

    @Override
    public void onCreate() {

        super.onCreate();
        Log.d("application= ", "onCreate: BaseApplication");
        setApp(this);
        setAppName(getPackageName());
        // 千昂广告 SDK
        QAADManager.getInstance().initAd(this, "YOUR_QIANANG_APP_KEY");
        // 页面里用到的 Weex 组件
        WXSDKEngine.registerComponent("out", OutComponent.class);
        // Each string is the tag Weex templates use for that component, so renaming one breaks any
        // page that uses the old name.
        WXSDKEngine.registerComponent("norWebView", NorWebViewComponent.class);
        WXSDKEngine.registerComponent("ssWebView", SSWebViewComponent.class);
        WXSDKEngine.registerComponent("ssImagePreview", SSImagePreviewComponent.class);

    }

    @Override
    protected void attachBaseContext(Context base) {

        super.attachBaseContext(base);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    /**
     * oaid stays null and isSupportOaid stays true until a setter runs; errorCode starts at 0.
     */
    private static String oaid = null;
    private static boolean isSupportOaid = true;
    private static int errorCode;
    public static String channel = "default_2";

    public static String getOaid() {
        return oaid;
    }

    public static void setOaid(String oaid) {
        BaseApplication.oaid = oaid;
    }

    /**
     * Returns the code as text, for example "0" when only the one-argument setter has run or none
     * has.
     */
    public static String getErrorCode() {
        return String.valueOf(errorCode);
    }

    public static boolean isSupportOaid() {
        return isSupportOaid;
    }

    public static void setIsSupportOaid(boolean isSupportOaid) {
        BaseApplication.isSupportOaid = isSupportOaid;
    }

    /**
     * Only this overload records an error code; the one-argument form leaves the last stored code
     * in place.
     */
    public static void setIsSupportOaid(boolean isSupportOaid, int ErrorCode) {
        BaseApplication.isSupportOaid = isSupportOaid;
        errorCode = ErrorCode;
    }
}
