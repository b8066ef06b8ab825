package com.jd.ad.sdk.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.jd.ad.sdk.util.ContextInitializer;

/**
 * 按名字分开的键值存储（SharedPreferences）
 */
public class KeyValueStore {

    private final String name;

    private KeyValueStore(String name) {
        this.name = name;
    }

    public static KeyValueStore getInstance(String name) {
        return new KeyValueStore(name);
    }

    private SharedPreferences preferences() {
        return ContextInitializer.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public long getLong(String key) {
        return preferences().getLong(key, 0L);
    }

    public void putLong(String key, long value) {
        preferences().edit().putLong(key, value).apply();
    }
}
