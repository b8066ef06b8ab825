/*
 * Tracks whether the device has network connectivity while the owner is started. onStart registers
 * a broadcast receiver for connectivity changes and onStop unregisters it, with isRegistered
 * keeping both calls idempotent. Each registration first samples the current state into
 * isConnected through isNetworkConnected, which reads the active network from ConnectivityManager.
 */
package com.jd.ad.sdk.connectivity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.util.Log;

import com.jd.ad.sdk.util.NetworkCompat;

/**
 * A class for monitor whether there is connectivity.
 */
public final class ConnectivityMonitor implements LifecycleListener2 {
  public static final String TAG = "ConnectivityMonitor";

  public final Context appContext;
  public final LifecycleListener2.ConnectivityListener listener;

  /**
   * Refreshed on every successful or failed register call, so after a stop/start cycle it reflects
   * the state at restart.
   */
  public boolean isConnected;
  public boolean isRegistered;

  public final BroadcastReceiver connectivityReceiver = new ConnectivityReceiver(this);

  public ConnectivityMonitor(@NonNull Context context, @NonNull LifecycleListener2.ConnectivityListener listener) {
    this.appContext = context.getApplicationContext();
    this.listener = listener;
  }

  private void register() {
    if (isRegistered) {
      return;
    }

    // Initialize isConnected.
    isConnected = isNetworkConnected(appContext);
    try {
      appContext.registerReceiver(
          connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
      isRegistered = true;
    } catch (SecurityException e) {
      if (Log.isLoggable(TAG, Log.WARN)) {
        Log.w(TAG, "Failed to register", e);
      }
    }
  }

  private void unregister() {
    // Required because unregisterReceiver throws IllegalArgumentException for a receiver that is
    // not registered.
    if (!isRegistered) {
      return;
    }

    appContext.unregisterReceiver(connectivityReceiver);
    isRegistered = false;
  }

  @Override
  public void onStart() {
    register();
  }

  @Override
  public void onStop() {
    unregister();
  }

  @Override
  public void onDestroy() {
    // Do nothing.
  }

  @SuppressLint("MissingPermission")
  public boolean isNetworkConnected(@NonNull Context context) {
    ConnectivityManager connectivityManager =
        NetworkCompat.checkNotNull(
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
    NetworkInfo networkInfo;
    try {
      networkInfo = connectivityManager.getActiveNetworkInfo();
    } catch (RuntimeException e) {
      if (Log.isLoggable(TAG, Log.WARN)) {
        Log.w(
            TAG,
            "Failed to determine connectivity status when connectivity changed",
            e);
      }
      // Default to true;
      return true;
    }
    // A null active network means no connection at all.
    return networkInfo != null && networkInfo.isConnected();
  }
}
