package com.alrizo.jysdk.manager.lifecycle;

public interface LifecycleListener {
    void onStart();

    void onResume();

    void onStop();

    void onDestroy();
}
