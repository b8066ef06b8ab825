package com.caltavik.sdk.kmad.download;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK所需的运行时权限
 */
public class PermissionUtil {
    public static final int REQUEST_CODE = 1024;
    public static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static boolean checkPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 申请尚未授予的权限
     */
    public static void checkAndRequestPermissions(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        List<String> lack = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (!checkPermission(activity, permission)) {
                lack.add(permission);
            }
        }
        if (!lack.isEmpty()) {
            activity.requestPermissions(lack.toArray(new String[0]), REQUEST_CODE);
        }
    }
}
