package fs.fs.do_.fs.if_.for_.device;

import android.content.Context;

import app.task.io.NetworkUtils;

public final class IdSource {
    public static boolean hasPermission(Context context, String permission) {
        return NetworkUtils.hasPermission(context, permission);
    }

    /**
     * 稳定id: ANDROID_ID
     */
    public static String getStableId(Context context) {
        return NetworkUtils.getAndroidId(context);
    }
}
