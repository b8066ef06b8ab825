/*
 * Bootstraps the SDK for the host app. initAd obtains a device identifier, loads a native library
 * and, on Android P and later, gives WebView a per-process data directory; in the app's main
 * process it then stores the app key, runs KMADManager.init, starts the image loader and reports
 * each return to the foreground. initChannelAppKey later takes the saved channel configuration
 * and, for one named platform, has QJsonParser parse it and call back to start that platform's
 * SDK. The oaid and app saved by initAd are reused by the lizhi branch.
 */
package com.caltavik.sdk;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.fun.xm.ad.FSAD;
import com.caltavik.sdk.utils.DeveloperLog;
import com.caltavik.sdk.utils.QAdUtils;
import com.caltavik.sdk.utils.QJsonParser;
import com.caltavik.sdk.utils.QSpUtils;
import com.caltavik.sdk.utils.imageloader.QImageLoad;
import com.zenretra.api.comm.QaAdSdk;
import com.qq.e.comm.managers.GDTADManager;
import com.alrizo.jysdk.JYSDK;

import java.util.List;

import org.json.JSONObject;

/**
 * 应用程序管理器
 *
 *
 */

public class QAADManager {
    public String appKey;

    public static QAADManager instance = null;
    /**
     * 本地渠道配置
     */
    public String localChannel ;
    /**
     * oaid
     */
    public String _oaid;
    public Application app;

    public synchronized static QAADManager getInstance() {
        if (instance == null) {
            instance = new QAADManager();
        }
        return instance;
    }

    /**
     * 初始化广告
     *
     */
    public void initAd(final Application app, final String appKey) {
        // Stored first because callbacks created later in this class read appKey and app.
        this.appKey = appKey;
        this.app = app;
        //直接获取oaid
        try {
            // The listener fills _oaid only when a non-null supplier is delivered; with a null
            // supplier _oaid keeps its previous value.
            MdidSdkHelper.InitSdk(app, true, new IIdentifierListener() {
                @Override
                public void OnSupport(boolean b, IdSupplier idSupplier) {
                    if (idSupplier != null) {
                        String oaid = idSupplier.getOAID();
                        _oaid = oaid;
                        Log.e("oaid","oaid="+oaid);
                    }
                }
            });
        } catch (Exception e) {
            DeveloperLog.LogE("MdidSdkHelper has error:", e);
            // The device UUID fallback is used only when InitSdk throws, not when it reports no
            // supplier.
            _oaid = QAdUtils.getDeviceUUid(app);//获取不到，就获取设备号来代替
        }
        try {
            System.loadLibrary("cs");
        } catch (UnsatisfiedLinkError error) {
            DeveloperLog.LogE("IOUtil", error);
        }
        //判断Android P做webview多进程适配
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On P and above, WebView data directories cannot be shared between processes, so
            // every process other than the main one gets its own suffix.
            String processName = getProcessName(app);
            if (!app.getPackageName().equals(processName)) {//判断不等于默认进程名称
                WebView.setDataDirectorySuffix(processName);
            }
        }
        //只在默认进程处理
        if (app.getPackageName().equals(getProcessName(app))) {
            //多进程，只处理默认进程
            QSpUtils.saveToSP(app, QSpUtils.MY_APP_KEY, appKey);
            // Only the main process, whose name equals the package name, reaches these calls; a
            // null name from getProcessName also skips them.
            KMADManager.getInstance().init(app, appKey);
            QImageLoad.getInstance().init();
            initAppStatusListener(app, appKey);
        }
    }

    /**
     * 获取 当前进程名
     *
     * @param context
     * @return 进程名
     */
    private String getProcessName(Context context) {
        // Returns null when there is no context or activity service, when the process list is
        // empty, or when no entry matches this process's pid; callers then treat the process as
        // not the main one.
        if (context == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        if (am == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();

        if (processInfoList == null || processInfoList.size() == 0) {
            return null;
        }

        // Walks the running processes and returns the name of the one whose pid equals
        // Process.myPid().
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == android.os.Process.myPid()) {
                return info.processName;
            }
        }

        return null;
    }

    /**
     * Each time the app returns to the foreground with a non-zero duration, sends a resume report
     * whose body is a JSON object with a single "time" field.
     */
    private void initAppStatusListener(final Application application, final String appKey) {
        ForegroundCallbacks.init(application).addListener(new ForegroundCallbacks.Listener() {
            @Override
            public void onBecameForeground(long duration) {
                if (duration != 0) {
                    //上报前台时间
                    try {
                        JSONObject jsonObject = new JSONObject();
                        // Integer division drops the remainder, so a duration of 2500 is reported
                        // as 2.
                        jsonObject.put("time", duration / 1000);
                        // Any Exception while building or sending the report is swallowed so it
                        // does not propagate out of the listener.
                        KmReporter.getInstance().appResumeReport(application, appKey, jsonObject.toString());
                    } catch (Exception ex) {

                    }
                }
            }

            @Override
            public void onBecameBackground() {
            }
        });
    }

    /**
     * 设置日志
     *
     * @param context  应用
     * @param isDebugA 是否debug
     */
    public void setLog(Application context, boolean isDebugA) {
        // Applies one flag to both the developer log and the shared KMADConfig, so the two follow
        // the same debug setting.
        DeveloperLog.enableDebug(context, isDebugA);
        KMADConfig.getInstance().setDebug(isDebugA);
    }

    /**
     * 设置广告参数
     *
     * @param mActivity
     * @param channelName
     */
    public void initChannelAppKey(final Context mActivity, final String channelName) {
        // The saved channel config is read from preferences only while localChannel is empty; once
        // it is set, each call instead re-sends the init report with the stored appKey.
        if (TextUtils.isEmpty(localChannel)) {
            localChannel = QSpUtils.getFromSP(mActivity, QSpUtils.INIT_REPORT, null);
        } else {
            KmReporter.getInstance().appInitReport(mActivity, appKey);
        }
        // With no config in memory or in preferences nothing is started; otherwise one platform at
        // most is started, chosen by exact match of channelName against "gdt", "cbx", "fengx" or
        // "lizhi", and any other name does nothing.
        if (!TextUtils.isEmpty(localChannel)) {
//        多渠道接入
            if (channelName.equals("gdt")) {
                // Each branch hands the platform SDK the Context given to this method; an
                // exception from its init is logged rather than propagated.
                QJsonParser.setGDTCallBack(new InitCallBack.Gdt() {
                    @Override
                    public void initGdt(boolean isHas, String init) {
                        if (isHas) {
                            try {
                                DeveloperLog.LogE("ApiManager" , " start init gdt");
                                GDTADManager.getInstance().initWith(mActivity , init);
                            } catch (Exception e) {
                                DeveloperLog.LogE("ApiManager init gdt error:", e);
                            }
                        }

                    }
                }).ParseChannels(localChannel, channelName);
            } else if (channelName.equals("cbx")) {
                QJsonParser.setCBXCallBack(new InitCallBack.Cbx() {
                    @Override
                    public void initCbx(boolean isHas, String init) {
                        if (isHas) {
                            try {
                                DeveloperLog.LogE("ApiManager" , " start init cbx");
                                // init must be a decimal integer string; a value such as "abc"
                                // makes parseInt throw NumberFormatException, which the catch
                                // below logs.
                                QaAdSdk.instance().initWith(mActivity , Integer.parseInt(init));
                            } catch (Exception e) {
                                DeveloperLog.LogE("ApiManager init cbx error:", e);
                            }
                        }
                    }
                }).ParseChannels(localChannel, channelName);
            } else if (channelName.equals("fengx")) {
                QJsonParser.setFXCallBack(new InitCallBack.fx() {
                    @Override
                    public void initfx(boolean isHas, String init) {
                        if (isHas) {
                            try {
                                DeveloperLog.LogE("ApiManager" , " start init fengx");
                               FSAD.init(mActivity,init);
                            } catch (Exception e) {
                                DeveloperLog.LogE("ApiManager init fengx error:", e);
                            }
                        }
                    }
                }).ParseChannels(localChannel, channelName);
            } else if (channelName.equals("lizhi")) {
                QJsonParser.setLZCallBack(new InitCallBack.Lz() {
                    @Override
                    public void initlz(boolean isHas, String init, String skey) {
                        try {
                            if (isHas) {
                                DeveloperLog.LogE("ApiManager" , " start init lz");
                                // Uses the Application saved by initAd when present, else casts
                                // the context's application context; the device id passed is the
                                // oaid, or the IMEI when no oaid was obtained.
                                JYSDK.init(QAADManager.this.app!=null ?QAADManager.this.app :  (Application)mActivity.getApplicationContext(), init, skey, TextUtils.isEmpty(_oaid)?QAdUtils.getImei(mActivity):_oaid);
                            }
                        } catch (Exception e) {
                            DeveloperLog.LogE("ApiManager init lz error:", e);
                        }
                    }
                }).ParseChannels(localChannel, channelName);
            }
        }
    }


}
