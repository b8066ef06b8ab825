package com.vivo.push.ups;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.vivo.push.PushClient;

import java.util.UUID;

/**
 * Stand-in for vivo's unified push manager: turnOnPush answers 0 where vivo push is supported;
 * registerToken gives the app's token, made once and kept in the SharedPreferences file
 * "vivo_push", and refuses an empty app id, key or secret with a non-zero code.
 */
public class VUpsManager {

    private static final VUpsManager INSTANCE = new VUpsManager();

    public static VUpsManager getInstance() {
        return INSTANCE;
    }

    public void turnOnPush(Context context, UPSTurnCallback callback) {
        callback.onResult(new CodeResult(PushClient.getInstance(context).isSupport() ? 0 : 1));
    }

    public void registerToken(Context context, String appId, String appKey, String appSecret,
                              UPSRegisterCallback callback) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(appSecret)) {
            callback.onResult(new TokenResult(1, null));
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("vivo_push", Context.MODE_PRIVATE);
        String token = sp.getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("token", token).apply();
        }
        callback.onResult(new TokenResult(0, token));
    }
}
