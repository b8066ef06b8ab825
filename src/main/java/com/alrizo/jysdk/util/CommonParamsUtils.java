/*
 * Builds the JSON for ad requests. getRequestJson wraps a device object, a fresh random request id
 * and the caller's impression array. getUserJson turns an AdRequest's gender and age into coded
 * values. getDeviceJson gathers the user agent, location, screen, locale, carrier, network state
 * and device identifiers. It adds IMEI fields and OAID only when they are non-empty, and pairs the
 * identifiers with their MD5 and SHA1 digests.
 */
package com.alrizo.jysdk.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alrizo.jysdk.AdRequest;
import com.alrizo.jysdk.JYSDK;
import com.alrizo.jysdk.manager.location.JYLocationManager;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonParamsUtils {

    /**
     * A JSONException stops filling at the failing key, but the partly filled object is still
     * returned, so this method never returns null.
     */
    private static JSONObject getDeviceJson(Context context) {
        JSONObject deviceJson = new JSONObject();

        try {
            // 设备的User-Agent
            deviceJson.put("ua", PhoneInfoUtils.getUserAgent(context));
            // If getGeoSync returned null, the call would throw a NullPointerException, which the
            // JSONException catch below does not handle.
            deviceJson.put("geo", JYLocationManager.getInstance().getGeoSync().convertToJsonObject());
            // 设备类型
            deviceJson.put("devicetype", PhoneInfoUtils.getDeviceTypeString(context));
            // 设备的手机品牌
            deviceJson.put("make", Build.BRAND);
            // 设备的手机型号
            deviceJson.put("model", Build.MODEL);
            // 操作系统
            deviceJson.put("os", "android");
            // 操作系统版本
            deviceJson.put("osv", android.os.Build.VERSION.RELEASE);
            // 屏幕的宽度
            deviceJson.put("w", ScreenUtils.getScreenWidth(context));
            // 屏幕的高度
            deviceJson.put("h", ScreenUtils.getHasVirtualKey(context));
            // 设备的像素比
            deviceJson.put("ppi", (int) ScreenUtils.getDensity(context));
            // 系统语言
            deviceJson.put("language", Locale.getDefault().getLanguage());
            // 运营商信息
            deviceJson.put("carrier", PhoneInfoUtils.getProvidersName());
            // 设备网络状态
            deviceJson.put("connectiontype", NetworkStateUtils.getNetworkState(context).toLowerCase());

            String imei = PhoneInfoUtils.getIMEI();
            String androidId = PhoneInfoUtils.getAndroid_ID(context);

            // 设备IMEI
            if (!TextUtils.isEmpty(imei)) {
                deviceJson.put("imei", imei);
                //  设备IMEI的MD5加密信息
                deviceJson.put("imei_md5", MD5.getMD5Str(imei));
                // 设备IMEI的SHA1加密信息
                deviceJson.put("imei_sha1", SHA1.encode(imei));
            }
            // 设备OAID
            if (!TextUtils.isEmpty(JYSDK.APP_OAID)) {
                deviceJson.put("oaid", JYSDK.APP_OAID);
            }
            // 华为HMS版本号
            deviceJson.put("version_code_hms", PhoneInfoUtils.getHuaweiHMSCode(context));
            // 华为应用市场版本号
            deviceJson.put("version_code_ag",  PhoneInfoUtils.getHuaweimarketVersion(context));
            // Android ID
            deviceJson.put("android_id", androidId);
            // Android ID的MD5加密信息
            deviceJson.put("android_id_md5", MD5.getMD5Str(androidId));
            //  Android ID的SHA1加密信息
            deviceJson.put("android_id_sha1", SHA1.encode(androidId));
            // 设备MAC
            String mac = PhoneInfoUtils.getMac();
            deviceJson.put("mac", mac);
            //  设备MAC的MD5加密信息
            deviceJson.put("mac_md5", MD5.getMD5Str(mac));
            // 设备MAC的SHA1加密信息
            deviceJson.put("mac_sha1", SHA1.encode(mac));
            // 屏幕朝向
            deviceJson.put("orientation", ScreenUtils.getScreenOrientation(context));
        } catch (JSONException ignored) {

        }
        return deviceJson;
    }

    /**
     * Returns null if any put fails, so callers must check the result. Each call generates a new
     * id.
     */
    public static JSONObject getRequestJson(Context context,JSONArray array){
        JSONObject requestJson;
        try {
            requestJson = new JSONObject();
            requestJson.put("device",getDeviceJson(context));
            requestJson.put("id",StringUtils.getRandomString());
            requestJson.put("imp",array);
        }catch (JSONException e){
            JyLog.e(""+e);
            requestJson = null;
        }
        return requestJson;
    }

    /**
     * adRequest must not be null. A NullPointerException here is not caught.
     */
    public static JSONObject getUserJson(Context context, AdRequest adRequest) {
        JSONObject userJson = new JSONObject();
        try {
            // Gender codes 1 and 2 pass through as strings, and any other value becomes "0".
            String gender = "0";
            if (adRequest.getGender() == 1) {
                gender = "1";
            } else if (adRequest.getGender() == 2) {
                gender = "2";
            }

            userJson.put("gender", gender);

            // Age buckets: 15 and under gives 0, 16–25 gives 1, 26–35 gives 2, 36–45 gives 3, and
            // 46 and over gives 4. For example, age 30 fails the first two tests and gets 2.
            int age = 7;
            if (adRequest.getAge() <= 15) {
                age = 0;

            } else if (adRequest.getAge() >= 16 && adRequest.getAge() <= 25) {

                age = 1;

            } else if (adRequest.getAge() >= 26 && adRequest.getAge() <= 35) {

                age = 2;

            } else if (adRequest.getAge() >= 36 && adRequest.getAge() <= 45) {

                age = 3;

            } else if (adRequest.getAge() >= 46 && adRequest.getAge() <= 55) {

                age = 4;

            } else if (adRequest.getAge() >= 56) {

                age = 4;

            }
            userJson.put("age", age);
        } catch (JSONException e) {
            JyLog.e(""+e);
        }
        return userJson;
    }


}
