package com.alrizo.jysdk.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;

import com.alrizo.jysdk.JYSDK;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 设备信息，用于广告请求参数和上报宏；取不到的信息为 ""
 */
public class PhoneInfoUtils {

    public static String getUserAgent(Context context) {
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            return String.valueOf(System.getProperty("http.agent"));
        }
    }

    /**
     * @return OpenRTB 设备类型："5" 平板，"4" 手机
     */
    public static String getDeviceTypeString(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE ? "5" : "4";
    }

    private static TelephonyManager getTelephonyManager() {
        return (TelephonyManager) JYSDK.app.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * @return 运营商名称
     */
    public static String getProvidersName() {
        String name = getTelephonyManager().getSimOperatorName();
        return name == null ? "" : name;
    }

    /**
     * @return 运营商代码（MCC+MNC，如 46000）
     */
    public static String getOperator() {
        String operator = getTelephonyManager().getSimOperator();
        return operator == null ? "" : operator;
    }

    @SuppressLint("MissingPermission")
    public static String getIMEI() {
        if (!PermissionUtils.havePermissions(JYSDK.app, Manifest.permission.READ_PHONE_STATE)) {
            return "";
        }
        try {
            String imei = getTelephonyManager().getImei();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAndroid_ID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getHuaweiHMSCode(Context context) {
        return getVersionCode(context, "com.huawei.hwid");
    }

    public static String getHuaweimarketVersion(Context context) {
        return getVersionCode(context, "com.huawei.appmarket");
    }

    private static String getVersionCode(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return String.valueOf(info.getLongVersionCode());
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * @return wlan0 的 MAC 地址（形如 02:00:00:00:00:00）
     */
    public static String getMac() {
        try {
            NetworkInterface wlan = NetworkInterface.getByName("wlan0");
            byte[] mac = wlan == null ? null : wlan.getHardwareAddress();
            if (mac == null) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : mac) {
                sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * @return 第一个非回环的 IPv4 地址
     */
    public static String getLocalIpAddress() {
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            JyLog.e("getLocalIpAddress:" + e);
        }
        return "";
    }

    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }
}
