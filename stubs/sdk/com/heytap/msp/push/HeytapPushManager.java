package com.heytap.msp.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.heytap.msp.push.callback.ICallBackResultService;

import java.util.UUID;

/**
 * Stand-in for HeyTap (OPPO) push (a phone service that no registry serves). Push is supported
 * when the phone has HeyTap's push service app (com.heytap.mcs or com.coloros.mcs); register gives
 * the app's registration id, made once and kept in the SharedPreferences file "heytap_push", and
 * refuses an empty app key or secret with a non-zero code.
 */
public class HeytapPushManager {

    private static Context context;
    private static ICallBackResultService callback;

    public static void init(Context ctx, boolean debug) {
        context = ctx.getApplicationContext();
    }

    public static boolean isSupportPush() {
        return context != null && (installed("com.heytap.mcs") || installed("com.coloros.mcs"));
    }

    private static boolean installed(String pkg) {
        try {
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void register(Context ctx, String appKey, String appSecret, ICallBackResultService cb) {
        context = ctx.getApplicationContext();
        callback = cb;
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
            cb.onRegister(-2, "app key or secret is empty");
            return;
        }
        getRegister();
    }

    /** Hands the registration id to the callback of the last register. */
    public static void getRegister() {
        if (callback == null) return;
        SharedPreferences sp = context.getSharedPreferences("heytap_push", Context.MODE_PRIVATE);
        String id = sp.getString("register_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("register_id", id).apply();
        }
        callback.onRegister(0, id);
    }

    /** The notification permission dialog is the phone's; this stand-in shows none. */
    public static void requestNotificationPermission() {
    }
}
