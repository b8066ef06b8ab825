/*
 * Reads the telephony device ID only when READ_PHONE_STATE is granted. Absence, null and any
 * exception all become an empty string, so callers only need an isEmpty check.
 */
package fs.fs.do_.fs.if_.for_.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

public final class DeviceId {
    public static boolean hasPhoneStatePermission(Context context) {
        return IdSource.hasPermission(context, Manifest.permission.READ_PHONE_STATE);
    }

    @SuppressLint("MissingPermission")
    @NonNull
    public static String getDeviceId(Context context) {
        String deviceId = "";
        try {
            if (hasPhoneStatePermission(context)) {
                TelephonyManager man = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // A missing TelephonyManager leaves the ID empty, and a SecurityException from
                // getDeviceId is caught below, also giving "".
                if (man != null)
                    deviceId = man.getDeviceId();
            }
        } catch (Exception e) {
        }
        // A null result from getDeviceId is turned into "".
        if (TextUtils.isEmpty(deviceId))
            deviceId = "";
        return deviceId;
    }
}
