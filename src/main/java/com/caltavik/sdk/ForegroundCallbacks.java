package com.caltavik.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 前后台监听：第一个Activity可见时回到前台，最后一个不可见时进入后台
 */
public class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {
    public static ForegroundCallbacks instance;

    public interface Listener {
        /**
         * @param duration 在后台停留的毫秒数，首次进入前台为0
         */
        void onBecameForeground(long duration);

        void onBecameBackground();
    }

    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private int started;
    private long backgroundAt;

    public static synchronized ForegroundCallbacks init(Application application) {
        if (instance == null) {
            instance = new ForegroundCallbacks();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (started++ == 0) {
            long duration = backgroundAt == 0 ? 0 : SystemClock.elapsedRealtime() - backgroundAt;
            for (Listener listener : listeners) {
                listener.onBecameForeground(duration);
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (started > 0 && --started == 0) {
            backgroundAt = SystemClock.elapsedRealtime();
            for (Listener listener : listeners) {
                listener.onBecameBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
