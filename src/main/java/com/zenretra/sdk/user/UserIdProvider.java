package com.zenretra.sdk.user;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 每个 appKey 一个用户 id：首次生成后保存在本机
 */
public final class UserIdProvider {
    private final SharedPreferences preferences;

    private UserIdProvider(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences("qa_user", Context.MODE_PRIVATE);
    }

    public static UserIdProvider getInstance(Context context) {
        return new UserIdProvider(context);
    }

    public String getUserId(String appKey) {
        String key = "uid_" + appKey;
        String userId = preferences.getString(key, null);
        if (userId == null) {
            userId = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString(key, userId).apply();
        }
        return userId;
    }
}
