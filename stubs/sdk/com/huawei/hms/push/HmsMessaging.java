package com.huawei.hms.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.hmf.tasks.Task;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for HMS Push's topic messaging: the app's subscribed topics, kept in its
 * SharedPreferences file "hms_push". An empty topic name fails the task.
 */
public class HmsMessaging {

    private final SharedPreferences sp;

    private HmsMessaging(Context context) {
        sp = context.getSharedPreferences("hms_push", Context.MODE_PRIVATE);
    }

    public static HmsMessaging getInstance(Context context) {
        return new HmsMessaging(context);
    }

    public Task<Void> subscribe(String topic) {
        return change(topic, true);
    }

    public Task<Void> unsubscribe(String topic) {
        return change(topic, false);
    }

    private Task<Void> change(String topic, boolean add) {
        if (TextUtils.isEmpty(topic)) {
            return new Task<>(new IllegalArgumentException("topic is empty"));
        }
        Set<String> topics = new HashSet<>(sp.getStringSet("topics", new HashSet<String>()));
        if (add) topics.add(topic); else topics.remove(topic);
        sp.edit().putStringSet("topics", topics).apply();
        return new Task<>(null);
    }
}
