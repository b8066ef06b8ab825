package app.task.io;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Process;

import androidx.annotation.NonNull;

import app.task.io.device.DeviceUtils;

public final class NetworkUtils {

    public static NetworkInfo getNetworkInfo(Context context) {
        if (!DeviceUtils.hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
            return null;
        }
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(@NonNull Context context) {
        return isNetworkConnected(context, ConnectivityManager.TYPE_WIFI);
    }

    public static boolean isNetworkConnected(@NonNull Context context, @NonNull int... types) {
        boolean result = false;
        boolean granted = context.checkPermission(Manifest.permission.ACCESS_NETWORK_STATE,
                Process.myPid(), context.getApplicationInfo().uid)
                == PackageManager.PERMISSION_GRANTED;
        if (granted) {
            NetworkInfo info = getNetworkInfo(context);
            if (info != null && info.isConnected()) {
                if (types.length != 0) {
                    int type = info.getType();
                    for (int i : types) {
                        if (i == type) {
                            result = true;
                            break;
                        }
                    }
                } else {
                    result = true;
                }
            }
        }

        return result;
    }
}
