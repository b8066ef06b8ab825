package com.alrizo.jysdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 把可序列化对象以 Base64 文本存进 SDK 的 SharedPreferences
 */
public class PrefUtils {
    private static final String PREF_NAME = "jy_sdk";

    private static SharedPreferences getPref(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void putDataFromPref(Context context, String key, Object data) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(data);
            oos.close();
            getPref(context).edit().putString(key, Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP)).apply();
        } catch (Exception e) {
            JyLog.e("putDataFromPref:" + e);
        }
    }

    /**
     * @return 保存的对象；没有或读取失败时为 null
     */
    public static Object getDataFromPref(Context context, String key) {
        String value = getPref(context).getString(key, null);
        if (value == null) {
            return null;
        }
        try {
            ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(value, Base64.NO_WRAP)));
            Object data = ois.readObject();
            ois.close();
            return data;
        } catch (Exception e) {
            JyLog.e("getDataFromPref:" + e);
            return null;
        }
    }

    public static void removePref(Context context, String key) {
        getPref(context).edit().remove(key).apply();
    }
}
