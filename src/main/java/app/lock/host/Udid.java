/*
 * Produces a device identifier string: buildHashedId encrypts a platform ID and adds a fixed
 * prefix, and getOrCreateUdid stores the first result in private SharedPreferences. When no hashed
 * ID is available it falls back to a random UUID instead. Later calls return the stored value, so
 * the ID source only matters on the first call.
 */
package app.lock.host;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import toolkit.sdk.android.core.runtime.base.Crypto;
import fs.fs.do_.fs.if_.for_.device.DeviceId;
import fs.fs.do_.fs.if_.for_.device.IdSource;

import java.util.UUID;

public final class Udid {

    @NonNull
    public static String buildHashedId(Context context, boolean useUdid) {
        // Any exception from ID lookup or encryption leaves this empty string as the result.
        String targetId = "";
        try {
            // useUdid selects IdSource.getStableId; otherwise the telephony device ID is used,
            // which is empty without phone-state permission.
            String originId = useUdid ? IdSource.getStableId(context) : DeviceId.getDeviceId(context);
            if (TextUtils.isEmpty(originId)) {
                return "";
            }
            targetId = "jm_" + Crypto.encryptString(originId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return targetId;
    }

    @NonNull
    public static String getOrCreateUdid(Context context, boolean stableId) {
        String id = "";
        try {
            String KEY_RECORD = "fudid";
            SharedPreferences sp = context.getSharedPreferences("com.funshion.toolkits.android.udid", Context.MODE_PRIVATE);
            String targetId = sp.getString(KEY_RECORD, "");
            if (TextUtils.isEmpty(targetId)) {
                targetId = buildHashedId(context, stableId);

                if (TextUtils.isEmpty(targetId))
                    targetId = UUID.randomUUID().toString().toUpperCase().replace("-", "");

                SharedPreferences.Editor editor = sp.edit();
                editor.putString(KEY_RECORD, targetId);
                // apply updates the in-memory preferences at once and writes to disk in the
                // background.
                editor.apply();
            }
            id = targetId;
        } catch (Exception e) {
            // On any failure the method returns "" instead of throwing.
            e.printStackTrace();
        }
        return id;
    }
}
