/*
 * Static helpers for an Android ad SDK: they read device and app identity, network type, screen,
 * memory and storage facts, handle files and URLs, debounce clicks and open links in an in-app web
 * view or another app. Most methods are independent and take a Context, but some build on each
 * other: byte2hex feeds encryptToSHA, formatSize feeds getMemory and getStorage, getNetworkType
 * feeds getNetWork, and getImei and getAndroidID feed getImeiOrAID. Two static fields are shared
 * across calls: application, written by setApplication and read by getApplication, and
 * lastClickTime, read and rewritten by isFastClick. Generated identifiers persist through
 * QSpUtils, so they survive restarts.
 */
package com.caltavik.sdk.utils;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.SparseArray;
import android.view.WindowManager;
import android.webkit.WebSettings;

import com.caltavik.sdk.KMADConfig;
import com.caltavik.sdk.KmLog;
import com.caltavik.sdk.kmad.activity.KmWebViewActivity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class QAdUtils {
    /**
     * Minimum gap in milliseconds between two calls of isFastClick for the second one to count as
     * a normal click.
     */
    public static final int CLICK_INTERVAL_MS = 1000;
    /**
     * Time of the previous isFastClick call, shared by all callers; it starts at 0, so the first
     * call always counts as slow.
     */
    public static long lastClickTime;
    /**
     * Set only through setApplication; while it is null, getApplication falls back to reflection
     * on every call.
     */
    public static Application application;

    /**
     * byte转十六进制
     */
    public static String byte2hex(byte[] b) {
        // Builds lowercase hex, two characters per byte, padding single digits with "0"; for
        // example {0x0A, 0xFF} gives "0aff", and an empty array gives "".
        String hs = "";
        String tmp;
        for (int i = 0; i < b.length; i++) {
            // Masking with 0xFF turns a negative byte into 0..255, so -1 becomes "ff" and not a
            // sign-extended int.
            tmp = Integer.toHexString(b[i] & 0XFF);
            if (tmp.length() == 1) {
                hs += ("0" + tmp);
            } else {
                hs += tmp;
            }
        }
        return hs;
    }

    /**
     * 检测是否是唤醒
     *
     * @param context 上下文
     * @param url     链接
     * @return ture如果存在其他app响应则返回true
     */
    public static boolean checkScheme(Context context, String url) {
        // True when at least one installed activity resolves an ACTION_VIEW intent for the URL,
        // for example a custom scheme an app has registered.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        final List<ResolveInfo> list = context.getPackageManager().queryIntentActivities(intent, 0);
        return !list.isEmpty();
    }

    public static boolean deleteFile(File file) {
        boolean result = false;
        if (file == null || !file.exists()) {
            return result;
        }
        // Files are deleted directly; for directories the children go first, because a non-empty
        // directory cannot be removed.
        if (file.isFile()) {
            result = file.delete();
        } else if (file.isDirectory()) {
            try {
                File[] files = file.listFiles();
                for (File fi : files) {
                    deleteFile(fi);
                }
                file.delete();
                // For a directory the result is true whenever the loop finishes without an
                // exception, no matter what the delete calls return.
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static String encryptToSHA(String src) {
        byte[] digest = null;
        MessageDigest sha = null;
        try {
            // SHA-1 over the string's bytes in the platform default charset; with byte2hex this
            // gives 40 lowercase hex characters.
            sha = MessageDigest.getInstance("SHA-1");
            sha.update(src.getBytes());
            digest = sha.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return QAdUtils.byte2hex(digest);
    }

    public static String formatSize(float size) {
        int index = 0;
        String[] unit = {"B", "KB", "MB", "GB", "TB"};
        // Divides by 1024 until the value is at most 1024 or TB is reached; 1536 gives " 1.50 KB",
        // while exactly 1024 stays " 1024.00 B" because the test is strict.
        while (size > 1024 && index < 4) {
            size = size / 1024.0f;
            index++;
        }

        // The result starts with a space and uses the default locale, so the decimal separator can
        // be a comma.
        return String.format(Locale.getDefault(), " %.2f %s", size, unit[index]);
    }

    /**
     * 获得AID
     */
    public static String getAndroidID(Context context) {
        String sn = "";
        try {
            // The Secure ANDROID_ID key is read through Settings.System; any exception leaves the
            // empty string.
            sn = Settings.System.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
        }
        return sn;
    }

    /**
     * 通过文件路径获取apk的名称
     */
    public static String getApkName(String url) {
        String name = null;
        try {
            // Takes the text from after the last "/" through ".apk" and removes spaces, so ".../my
            // app.apk?x=1" gives "myapp.apk"; a URL with no ".apk" makes the end index 3, which
            // either throws or yields a name that fails the check below.
            name = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf(".apk") + 4);
            name = name.replace(" ", "");
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(name) || !name.endsWith(".apk")) {
            // Fallback name used when extraction failed, was empty, or did not end in ".apk".
            name = "temp.apk";
        }
        return name;
    }

    /**
     * 获取当前程序的名称
     */
    public static synchronized String getAppName(Context ctx) {
        String appName = null;
        try {
            //获取包对象info
            PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(
                    ctx.getPackageName(), 0);
            // The label is looked up as a string resource id, so a label set as plain text rather
            // than a resource does not resolve; any failure is logged and returns null.
            int labelRes = packageInfo.applicationInfo.labelRes;
            appName = ctx.getResources().getString(labelRes);
        } catch (Exception e1) {
            KmLog.e(e1);
        }
        return appName;
    }

    /**
     * 获取当前程序的pkg
     */
    public static String getAppPkg(Context ctx) {
        String appPkg = null;
        try {
            //获取包对象info
            PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(
                    ctx.getPackageName(), 0);
            // Any lookup failure is logged and leaves null.
            appPkg = packageInfo.packageName;
        } catch (Exception e1) {
            KmLog.e(e1);
        }
        return appPkg;
    }

    /**
     * 获取当前程序的版本
     */
    public static synchronized String getAppVersion(Context ctx) {
        String version = null;
        try {
            //获取包对象info
            PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(
                    ctx.getPackageName(), 0);
            // versionName, not versionCode; null on failure.
            version = packageInfo.versionName;
        } catch (Exception e1) {
            KmLog.e(e1);
        }
        return version;
    }

    /**
     * 获取全局的application，未设置时通过反射获取（不缓存）
     */
    public static Application getApplication() {
        // Prefers the instance stored by setApplication; otherwise tries two framework classes by
        // reflection, and the result is not stored back, so each call repeats the lookup.
        Application app = application;
        if (app == null) {
            try {
                Class<?> atClass = Class.forName("android.app.ActivityThread");
                Method method = atClass.getMethod("currentApplication");
                app = (Application) method.invoke(null);
            } catch (Exception e) {
                DeveloperLog.LogE("getApplication error", e);
                try {
                    // Second attempt, only reached when the ActivityThread lookup threw; if both
                    // fail, null is returned.
                    Class<?> atClass = Class.forName("android.app.AppGlobals");
                    Method method = atClass.getMethod("getInitialApplication");
                    app = (Application) method.invoke(null);
                } catch (Exception ex) {
                    DeveloperLog.LogE("getApplication error", ex);
                }
            }
        }

        return app;
    }

    public static String getCpuABi() {
        return Build.CPU_ABI;
    }

    /**
     * android获取设备的UUid 这个是应用安装到系统就会有一个，清除数据醋后再安装才变化。
     *
     * @param context 上下文
     * @return uuid
     */
    public static String getDeviceUUid(Context context) {
        // Stored under "device_uuid" as 32 hex characters with the dashes removed; a new one is
        // generated only when the stored value is missing or empty.
        String identity = QSpUtils.getFromSP(context, "device_uuid", "");
        if (TextUtils.isEmpty(identity)) {
            identity = UUID.randomUUID().toString().replace("-", "");
            QSpUtils.saveToSP(context, "device_uuid", identity);
        }
        return identity;
    }

    public static int getDpiFloat(Context context, float f) {
        float density = context.getResources().getDisplayMetrics().density;
        // Converts dp to pixels and rounds to the nearest whole number; 10 dp at density 2.75
        // gives 27.5 + 0.5 = 28.
        return (int) (f * density + 0.5f);
    }

    public static String getISp(Context context) {
        String isp = "";
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
        try {
            // Maps the leading digits of the subscriber id to "1", "2", "3" or "0" for any other
            // prefix; the result is "" when the id is null or empty or the call throws.
            String imsi = telephonyManager.getSubscriberId();
            if (imsi != null && !imsi.equals("")) {
                if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
                    isp = "1";
                } else if (imsi.startsWith("46001")) {
                    isp = "2";
                } else if (imsi.startsWith("46003")) {
                    isp = "3";
                } else {
                    isp = "0";
                }
            }
        } catch (Exception e) {
        }
        return isp;
    }

    /**
     * 获取设备IMEI
     *
     * @param context 上下文
     * @return imei
     */
    public static String getImei(Context context) {
        try {
            TelephonyManager manager = ((TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE));
            // Returns the IMEI, or "" when it is empty or reading it throws.
            String imei = manager.getDeviceId();
            if (!TextUtils.isEmpty(imei)) {
                return imei;
            }
        } catch (Exception e) {
        }
        return "";
    }

    public static String getImeiOrAID(Context context) {
        String did;
        String imei = getImei(context);
        // Prefers the IMEI and falls back to the Android ID only when the IMEI is empty.
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        } else {
            did = getAndroidID(context);
            return did;
        }
    }

    public static String getMemory(Context context) {
        //最大分配内存
        int memory = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
        System.out.println("memory: " + memory);
        //最大分配内存获取方法2
        float maxMemory = (float) (Runtime.getRuntime().maxMemory() / (1024 * 1024));
        //当前分配的总内存
        float totalMemory = Runtime.getRuntime().totalMemory();
        //剩余内存
        float freeMemory = Runtime.getRuntime().freeMemory();
        // Total heap bytes formatted with formatSize, for example 33554432 bytes gives " 32.00
        // MB".
        return QAdUtils.formatSize(totalMemory);
    }

    public static String getNetWork(Context context) {
        // Collapses the raw type from getNetworkType into a generation label; only five raw values
        // map, so "gprs", "edge", "umts" or "hspa" become "", and an empty input stays "".
        String networkType = getNetworkType(context);
        if (!TextUtils.isEmpty(networkType)) {
            if (networkType.equals("wifi")) {
                networkType = "wifi";
            } else if (networkType.equals("iden")) {
                networkType = "2g";
            } else if (networkType.equals("hspa+")) {
                networkType = "3g";
            } else if (networkType.equals("lte")) {
                networkType = "4g";
            } else if (networkType.equals("5g")) {
                networkType = "5g";
            } else {
                networkType = "";
            }
        }
        return networkType;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public static String getNetworkType(Context context) {
        String networkType = "";
        // Returns "" when there is no connectivity service or no active network, and also for
        // active networks that are neither Wi-Fi nor mobile.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return networkType;
        }
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return networkType;
        }
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            networkType = "wifi";
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            int subType = networkInfo.getSubtype();

            // The table is rebuilt on every call; the three EVDO variants all map to "evdo".
            SparseArray<String> arr = new SparseArray<String>();
            arr.put(TelephonyManager.NETWORK_TYPE_UNKNOWN, "unknown");
            arr.put(TelephonyManager.NETWORK_TYPE_GPRS, "gprs");
            arr.put(TelephonyManager.NETWORK_TYPE_EDGE, "edge");
            arr.put(TelephonyManager.NETWORK_TYPE_UMTS, "umts");
            arr.put(TelephonyManager.NETWORK_TYPE_CDMA, "cdma");
            arr.put(TelephonyManager.NETWORK_TYPE_EVDO_0, "evdo");
            arr.put(TelephonyManager.NETWORK_TYPE_EVDO_A, "evdo");
            arr.put(TelephonyManager.NETWORK_TYPE_1xRTT, "1xrtt");
            arr.put(TelephonyManager.NETWORK_TYPE_HSDPA, "hsdpa");
            arr.put(TelephonyManager.NETWORK_TYPE_HSUPA, "hsupa");
            arr.put(TelephonyManager.NETWORK_TYPE_HSPA, "hspa");
            arr.put(TelephonyManager.NETWORK_TYPE_IDEN, "iden");
            arr.put(TelephonyManager.NETWORK_TYPE_EVDO_B, "evdo");
            arr.put(TelephonyManager.NETWORK_TYPE_LTE, "lte");
            arr.put(TelephonyManager.NETWORK_TYPE_EHRPD, "ehrpd");
            arr.put(TelephonyManager.NETWORK_TYPE_HSPAP, "hspa+");
            arr.put(TelephonyManager.NETWORK_TYPE_GSM, "gsm");//联通2g
            arr.put(TelephonyManager.NETWORK_TYPE_NR, "5g");


            // A subtype missing from the table gives "" instead of null.
            networkType = arr.get(subType) == null ? "" : arr.get(subType).toString();
        }
        return networkType;
    }

    public static int getScreenHeight(Context context) {
        WindowManager windowsManager = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Height in pixels of the default display, read through the WindowManager rather than from
        // the resources.
        windowsManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        WindowManager windowsManager = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Width in pixels of the default display, read the same way as the height.
        windowsManager.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    public static String getSdkVersion() {
        return KMADConfig.sdkVersion;
    }

    public static String getSha1(Context context) {
        try {
            // Hashes only the first signing certificate with SHA-1.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            byte[] cert = signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA1");
            byte[] publicKey = md.digest(cert);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < publicKey.length; i++) {
                // Each byte becomes two uppercase hex digits followed by a colon, so 20 digest
                // bytes give 59 characters once the last colon is cut; for example 0x0A, 0xFF
                // gives "0A:FF".
                String appendString = Integer.toHexString(0xFF & publicKey[i])
                        .toUpperCase(Locale.US);
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            return result.substring(0, result.length() - 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when the package or the algorithm lookup failed.
        return null;
    }

    public static String getStorage() {
        // Stays "0" below API 18 or when reading the external storage statistics throws.
        String storage = "0";
        //StatFs.getTotalBytes需要Android4.3（API 18）及以上
        try {
            StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                long blockSizeLong = statFs.getTotalBytes();
                // Total size of external storage, not free space, formatted by formatSize.
                storage = formatSize(blockSizeLong);
            }
        } catch (Exception e) {
        }
        return storage;
    }

    /**
     * 获取临时文件存放目录，如果外部存储器可用，则位于外部存储器上
     */
    public static String getTempFilePath(Context context) {
        String cachePath = "";
        // Uses external storage when it is mounted or built in; otherwise the internal cache
        // directory.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                !Environment.isExternalStorageRemovable()) {
            try {
                // A null external cache dir makes getAbsolutePath throw, which is logged and
                // leaves the path empty.
                cachePath = context.getExternalCacheDir().getAbsolutePath();
            } catch (Exception e) {
                KmLog.e(e);
            }
            if (TextUtils.isEmpty(cachePath)) {
                // Fallback to the public Downloads directory when no app-specific external cache
                // path was obtained.
                cachePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
            }
        } else {
            cachePath = context.getCacheDir().getAbsolutePath();
        }
        return cachePath;
    }

    /**
     * 返回格式化时间 yyyy-MM-dd HH:mm:ss
     */
    public static String getTimeStr() {
        String time = "";
        try {
            // Uses the default locale and time zone.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            time = simpleDateFormat.format(new Date());
        } catch (Exception e) {
        }
        return time;
    }

    /**
     * android本地唯一标识码 逻辑：存在SP里，唯一
     *
     * @param context 上下文
     * @return uuid
     */
    public static String getUUID(Context context) {
        // Stored under "identity" as a 36-character UUID with dashes; only a missing value (null)
        // triggers generation, so a stored empty string is returned as it is.
        String identity = QSpUtils.getFromSP(context, "identity", null);
        if (identity == null) {
            identity = UUID.randomUUID().toString();
            QSpUtils.saveToSP(context, "identity", identity);
        }
        return identity;
    }

    public static String getUrlQuery(String url, String tag) {
        String query = "";
        try {
            if (!TextUtils.isEmpty(url)) {
                if (url.contains(tag)) {
                    // Takes the part after the first "?" and splits it on "&"; a URL with no "?"
                    // throws here and yields "".
                    String params = url.split("\\?")[1];
                    String[] parmsArray = params.split("&");
                    for (String param : parmsArray) {
                        // Matching is by substring, so the first parameter whose text contains the
                        // tag wins; for "a?x=1&tag=5" and tag "tag" the result is "5", while a
                        // parameter with no "=" throws and yields "".
                        if (param.contains(tag)) {
                            query = param.split("=")[1];
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return query;
    }

    public static String getUserAgent(Context context) {
        String userAgent = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                // Prefers the WebView default user agent and falls back to the http.agent system
                // property when it throws or the API is below 17.
                userAgent = WebSettings.getDefaultUserAgent(context);
            } catch (Throwable t) {
                userAgent = System.getProperty("http.agent");
            }
        } else {
            userAgent = System.getProperty("http.agent");
        }

        StringBuilder sb = new StringBuilder();
        if (userAgent != null) {
            for (int i = 0, length = userAgent.length(); i < length; i++) {
                char c = userAgent.charAt(i);
                if (c <= 31 || c >= 127) {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
        }
        return sb.toString();
    }

    public static int getWidthPixels(Context context) {
        // Width taken from the resource display metrics, which can differ from the default display
        // metrics used by getScreenWidth.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        // The time is stored on every call, so a run of taps each under 1000 ms apart keeps
        // returning true.
        boolean isFastClick = (time - lastClickTime) < CLICK_INTERVAL_MS;
        lastClickTime = time;
        return isFastClick;
    }

    /**
     * 打开链接：http链接在KmWebViewActivity中打开，并尝试用三方应用打开dplk，失败时用KmWebViewActivity打开url
     */
    public static void openWebview(Context context, String dplk, String url) {
        // Nothing is opened without a non-empty url, even when a dplk is given.
        if (context != null && !TextUtils.isEmpty(url)) {
            // An http dplk is first shown in KmWebViewActivity, and the view intent below is still
            // tried for it.
            if (dplk != null && dplk.startsWith("http")) {
                Intent webIntent = new Intent(context, KmWebViewActivity.class);
                webIntent.putExtra("url", dplk);
                context.startActivity(webIntent);
            }
            try {
                //尝试打开三方
                Intent i = new Intent();
                // Hands dplk to any app that handles ACTION_VIEW; NEW_TASK lets this start from a
                // non-activity Context.
                i.setAction(Intent.ACTION_VIEW);
                Uri u = Uri.parse(dplk);
                i.setData(u);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(i);
            } catch (Exception e) {
                // When starting the view intent throws, for example when no app handles it, url is
                // opened in KmWebViewActivity, but only if it starts with "http".
                if (url.startsWith("http")) {
                    Intent webIntent = new Intent(context, KmWebViewActivity.class);
                    webIntent.putExtra("url", url);
                    context.startActivity(webIntent);
                }
            }
        }
    }

    public static StringBuilder readLogFile(File file, String charset) {
        BufferedReader reader = null;
        StringBuilder laststr = new StringBuilder("");
        try {
            // Decodes with the given charset name and joins lines with "\r\n" and no trailing
            // separator; an IOException returns null.
            InputStreamReader inputFileReader = new InputStreamReader(
                    new FileInputStream(file), charset);
            reader = new BufferedReader(inputFileReader);
            String tempString = null;
            while ((tempString = reader.readLine()) != null) {
                // No separator is added while the text so far is empty, so leading empty lines are
                // dropped.
                if (!laststr.toString().equals("")) {
                    laststr.append("\r\n");
                }
                laststr.append(tempString);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return laststr;
    }

    public static void setApplication(Context application) {
        // Stores the application context, so any Context, including an Activity, can be passed.
        QAdUtils.application = (Application) application.getApplicationContext();
    }
}
