package com.alrizo.jysdk.manager.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 把某个 Activity 的 start/resume/stop/destroy 转给监听；Activity 销毁后不再监听
 */
public class LifecycleDetector {
    private static final LifecycleDetector INSTANCE = new LifecycleDetector();

    public static LifecycleDetector getInstance() {
        return INSTANCE;
    }

    public void observer(final Activity activity, final LifecycleListener listener) {
        final Application application = activity.getApplication();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity a) {
                if (a == activity) {
                    listener.onStart();
                }
            }

            @Override
            public void onActivityResumed(Activity a) {
                if (a == activity) {
                    listener.onResume();
                }
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
                if (a == activity) {
                    listener.onStop();
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                if (a == activity) {
                    listener.onDestroy();
                    application.unregisterActivityLifecycleCallbacks(this);
                }
            }
        });
    }
}
