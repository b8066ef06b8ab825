package com.vivo.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for vivo push's client (a phone service that no registry serves). Push is supported
 * when the phone has vivo's push service app (com.vivo.pushservice); topics are kept in the app's
 * SharedPreferences file "vivo_push". Listeners get state 0 on success, 1 on an empty topic.
 */
public class PushClient {

    private final Context context;

    private PushClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PushClient getInstance(Context context) {
        return new PushClient(context);
    }

    public boolean isSupport() {
        try {
            context.getPackageManager().getPackageInfo("com.vivo.pushservice", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void initialize() {
    }

    public void turnOnPush(IPushActionListener listener) {
        listener.onStateChanged(isSupport() ? 0 : 1);
    }

    public void setTopic(String topic, IPushActionListener listener) {
        change(topic, true, listener);
    }

    public void delTopic(String topic, IPushActionListener listener) {
        change(topic, false, listener);
    }

    public List<String> getTopics() {
        return new ArrayList<>(sp().getStringSet("topics", new HashSet<String>()));
    }

    private void change(String topic, boolean add, IPushActionListener listener) {
        if (TextUtils.isEmpty(topic)) {
            listener.onStateChanged(1);
            return;
        }
        Set<String> topics = new HashSet<>(sp().getStringSet("topics", new HashSet<String>()));
        if (add) topics.add(topic); else topics.remove(topic);
        sp().edit().putStringSet("topics", topics).apply();
        listener.onStateChanged(0);
    }

    private SharedPreferences sp() {
        return context.getSharedPreferences("vivo_push", Context.MODE_PRIVATE);
    }
}
