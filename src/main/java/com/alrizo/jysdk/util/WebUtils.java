package com.alrizo.jysdk.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alrizo.jysdk.Constant;

public class WebUtils {
    /**
     * 用浏览器打开落地页
     */
    public static void openWebView(Activity activity, String url) {
        if (TextUtils.isEmpty(url)) {
            JyLog.w(Constant.TAG.WEB + "url is empty");
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            JyLog.e(Constant.TAG.WEB + e);
        }
    }
}
