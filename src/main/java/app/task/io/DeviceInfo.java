package app.task.io;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class DeviceInfo {

    public static int getTimezoneOffset(Context context) {
        int tz = 0;
        try {
            TimeZone timeZone = TimeZone.getDefault();
            Calendar calendar = GregorianCalendar.getInstance(timeZone);
            tz = timeZone.getOffset(calendar.getTimeInMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tz;
    }

    public static String getTags(Context context) {
        return Build.TAGS;
    }

    public static SimInfo getSimInfo(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        SimInfo simInfo = null;
        if (telephonyManager != null) {
            simInfo = SimInfo.from(telephonyManager);
        }
        return simInfo;
    }

    public static WifiInfo getWifiInfo(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            WifiInfo info = wifiManager.getConnectionInfo();
            if (info != null) {
                return info;
            }
        }
        return null;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getHost(Context context) {
        return Build.HOST;
    }

    public static long getBuildTime(Context context) {
        return Build.TIME;
    }

    public static String getMacAddress(Context context) {
        try {
            WifiInfo info = getWifiInfo(context);
            if (info != null) {
                String macAddress = info.getMacAddress();
                if (macAddress != null) {
                    return macAddress.toLowerCase(Locale.getDefault());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "00:00:00:00:00:00";
    }

    public static String getManufacturer(Context context) {
        return Build.MANUFACTURER;
    }

    public static String getFingerprint(Context context) {
        return Build.FINGERPRINT;
    }

    public static String getType(Context context) {
        return Build.TYPE;
    }

    public static String getId(Context context) {
        return Build.ID;
    }

    public static String getCpuAbi(Context context) {
        return Build.CPU_ABI;
    }

    public static String getDevice(Context context) {
        return Build.DEVICE;
    }


    public static String getModel(Context context) {
        return Build.MODEL;
    }

    public static String getDisplay(Context context) {
        return Build.DISPLAY;
    }

    public static String getMacAddressNoColon(Context context) {
        return getMacAddress(context).replace(":", "");
    }

    public static String getUser(Context context) {
        return Build.USER;
    }

    public static String getBoard(Context context) {
        return Build.BOARD;
    }

    public static String getProduct(Context context) {
        return Build.PRODUCT;
    }

    public static String getBrand(Context context) {
        return Build.BRAND;
    }


    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getOsName() {
        return "Android";
    }

    public static String getLibVersion() {
        return "1.0.0";
    }

    public static class SimInfo {

        /**
         * 需要相应读取手机权限
         */
        public static SimInfo from(TelephonyManager telephonyManager) {
            SimInfo simInfo = null;
            if (telephonyManager != null) {
                simInfo = new SimInfo();
                try {
                    simInfo.imei = telephonyManager.getDeviceId();
                    simInfo.simOperator = telephonyManager.getSimOperator();
                    telephonyManager.getLine1Number();
                    simInfo.subscriberId = telephonyManager.getSubscriberId();

                    if (simInfo.simOperator != null && simInfo.simOperator.length() >= 4) {
                        simInfo.mcc = simInfo.simOperator.substring(0, 3);
                        simInfo.mnc = simInfo.simOperator.substring(3, simInfo.simOperator.length());
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            return simInfo;
        }

        public String simOperator;
        public String imei;
        public String subscriberId;
        public String mnc;
        public String mcc;
        public int lac;
        public int cid;

        @Override
        public String toString() {
            return "SIMInfo [imei=" + imei + ", SimOperator=" + simOperator + ", MNC=" + mnc + ", MCC=" + mcc
                + ", LAC=" + lac + ", CID=" + cid
                + "]";
        }
    }
}
