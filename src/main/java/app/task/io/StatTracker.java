package app.task.io;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.core.sdk.lib.base.common.Encryptor;
import app.task.io.HttpClient;

public class StatTracker {


    // 非空时加密并加上 jm_ 前缀, 再进行编码
    public static String prepareValue(String src) {
        String value = src;
        if (!TextUtils.isEmpty(value)) {
            try {
                value = Encryptor.encrypt(value, "<ENCRYPTION_KEY>");
                value = "jm_" + value;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return encode(value);
    }

    public static void track(@NonNull Context context, @NonNull String log, @NonNull String et, @NonNull String ver) {
        Params params = Params.create();
        String imei = "-";
        String lacAndcid = "-";
        String mnc = "-";
        String mcc = "-";
        String subid = "-";
        try {
            DeviceInfo.SimInfo simInfo = DeviceInfo.getSimInfo(context);
            if (simInfo != null) {
                imei = simInfo.imei;
                lacAndcid = simInfo.lac + "_" + simInfo.cid;
                mnc = simInfo.mnc;
                mcc = simInfo.mcc;
                subid = simInfo.subscriberId;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        params
            .put("tv_sur_1", prepareValue(DeviceInfo.getAndroidId(context)))//tv_sur_1 （android_id）
            .put("tv_sur_2", prepareValue(imei))//tv_sur_2 （imei）
            .put("tv_sur_3", prepareValue(DeviceInfo.getMacAddressNoColon(context)))//tv_sur_3 （mac）
            .put("tv_sur_4", encode(DeviceInfo.getBoard(context)))//tv_sur_4 （board）
            .put("tv_sur_5", encode(DeviceInfo.getBrand(context)))//tv_sur_5 （brand）
            .put("tv_sur_6", encode(DeviceInfo.getCpuAbi(context)))//tv_sur_6 （cpu_abi）
            .put("tv_sur_7", encode(DeviceInfo.getDevice(context)))//tv_sur_7（device）
            .put("tv_sur_8", encode(DeviceInfo.getDisplay(context)))//tv_sur_8 （display）
            .put("tv_sur_9", encode(DeviceInfo.getFingerprint(context)))//tv_sur_9 （fingerprint）
            .put("tv_sur_10", encode(DeviceInfo.getHost(context)))//tv_sur_10 （host）
            .put("tv_sur_11", encode(DeviceInfo.getId(context)))//tv_sur_11 （id）
            .put("tv_sur_12", encode(DeviceInfo.getManufacturer(context)))//tv_sur_12 （manufacturer）
            .put("tv_sur_13", encode(DeviceInfo.getModel(context)))//tv_sur_13 （model）
            .put("tv_sur_14", encode(DeviceInfo.getProduct(context)))//tv_sur_14 （product）
            .put("tv_sur_15", encode(DeviceInfo.getTags(context)))//tv_sur_15 （tags）
            .put("tv_sur_16", encode("" + DeviceInfo.getBuildTime(context)))//tv_sur_16 （time）
            .put("tv_sur_17", encode(DeviceInfo.getType(context)))//tv_sur_17 （type）
            .put("tv_sur_18", encode(DeviceInfo.getUser(context)))//tv_sur_18 （user）
            .put("tv_sur_19", encode(DeviceInfo.getTimezoneOffset(context) + ""))//tv_sur_19 （timezone）
            .put("tv_sur_20", encode(DeviceInfo.getOsName()))//tv_sur_20 （os_name）
            .put("tv_sur_21", encode(DeviceInfo.getOsVersion()))//tv_sur_21 （os_version）
            .put("tv_sur_22", encode(DeviceInfo.getLibVersion()))//tv_sur_22 （lib_version）
            .put("tv_sur_23", prepareValue(log))//tv_sur_23 （log）
            .put("tv_sur_24", prepareValue(et))//tv_sur_24 （et）
            .put("tv_sur_25", encode(ver));//tv_sur_25 （ver）

        send("http://stat.example/tv/tv_adver", params);
    }

    public static String appendParams(String baseUrl, Params params) throws Exception {
        if (params != null && !params.isEmpty()) {
            if (!baseUrl.contains("?")) {
                baseUrl += "?";
            }
            baseUrl += Params.create().putAll(params).toQueryString();
        }
        return baseUrl;
    }

    public static String encode(String value) {
        String result = value;
        try {
            if (TextUtils.isEmpty(value)) {
                result = Uri.encode("-");
            } else {
                result = Uri.encode(value, "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void send(String baseUrl, Params params) {
        try {
            String fullUrl = appendParams(baseUrl, params);
            HttpClient.getInstance().get(fullUrl);
        } catch (Exception e) {
        }
    }
}
