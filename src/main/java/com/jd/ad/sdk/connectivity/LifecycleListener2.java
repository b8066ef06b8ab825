package com.jd.ad.sdk.connectivity;

/**
 * 跟随宿主生命周期的组件
 */
public interface LifecycleListener2 {

    void onStart();

    void onStop();

    void onDestroy();

    interface ConnectivityListener {
        void onConnectivityChanged(boolean isConnected);
    }
}
