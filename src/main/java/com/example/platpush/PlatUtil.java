package com.example.platpush;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.example.base.BaseApplication;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 推送用的设备与应用信息
 */
public class PlatUtil {

    private static final String SP_NAME = "plat_push";
    private static final String KEY_UUID = "client_uuid";

    /**
     * 本机唯一标识: 第一次生成后保存, 以后不变
     */
    public static synchronized String getSoleClientUUID(Context context) {
        SharedPreferences sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        String uuid = sp.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            sp.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }

    /**
     * 应用信息(包名、版本、渠道、系统、机型)的json
     */
    public static String appInfoJsonString(Context context) {
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("package", context.getPackageName());
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            info.put("version_name", pi.versionName);
            info.put("version_code", pi.versionCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        info.put("channel", BaseApplication.channel);
        info.put("os", "android");
        info.put("os_version", Build.VERSION.RELEASE);
        info.put("model", Build.MODEL);
        return JsonUtil.toJsonString(info);
    }

    /**
     * 按包名启动应用
     */
    public static void doStartApplicationWithPackageName(Context context, String packageName) {
        if (packageName == null) return;
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) return;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
