package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for Xiaomi MiPush (a phone service that no registry serves): registerPush keeps the
 * app id and key, subscribe and unsubscribe keep the topics, all in the app's SharedPreferences
 * file "mipush".
 */
public class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) return;
        sp(context).edit().putString("app_id", appId).putString("app_key", appKey).apply();
    }

    public static void subscribe(Context context, String topic, String category) {
        change(context, topic, true);
    }

    public static void unsubscribe(Context context, String topic, String category) {
        change(context, topic, false);
    }

    public static List<String> getAllTopic(Context context) {
        return new ArrayList<>(sp(context).getStringSet("topics", new HashSet<String>()));
    }

    private static void change(Context context, String topic, boolean add) {
        if (TextUtils.isEmpty(topic)) return;
        Set<String> topics = new HashSet<>(sp(context).getStringSet("topics", new HashSet<String>()));
        if (add) topics.add(topic); else topics.remove(topic);
        sp(context).edit().putStringSet("topics", topics).apply();
    }

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("mipush", Context.MODE_PRIVATE);
    }
}
