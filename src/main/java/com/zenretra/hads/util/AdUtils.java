package com.zenretra.hads.util;

import android.content.Context;
import android.widget.Toast;

import org.json.JSONArray;

import java.util.List;

public final class AdUtils {

    private AdUtils() {
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** 地址列表转 JSON 数组字符串，null 为 "[]" */
    public static String stringify(List<String> list) {
        return list == null ? "[]" : new JSONArray(list).toString();
    }
}
