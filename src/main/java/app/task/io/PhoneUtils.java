/*
 * Collects SIM and device identifiers from TelephonyManager into an immutable holder. Access is
 * guarded by a READ_PHONE_STATE check that reuses NetworkUtils.hasPermission.
 */
package app.task.io;

import android.Manifest;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

@SuppressWarnings({"EmptyCatchBlock", "WeakerAccess"})
public final class PhoneUtils {

    public static boolean hasPhoneStatePermission( Context context ) {
        return NetworkUtils.hasPermission( context, Manifest.permission.READ_PHONE_STATE );
    }

    public static class PhoneInfo {
        @NonNull public final String mnc;
        @NonNull public final String mcc;
        @NonNull public final String deviceId;
        @NonNull public final String subscriberId;


        public PhoneInfo( Context context ) {
            String mnc = "";
            String mcc = "";
            String deviceId = "";
            String subscriberId = "";

            // Without the permission or the service, every field stays empty. An exception keeps
            // whatever was assigned before it, because the fields are set only after the try
            // block.
            try {
                if ( hasPhoneStatePermission( context ) ) {
                    TelephonyManager tm = ( TelephonyManager ) context.getSystemService( Context.TELEPHONY_SERVICE );
                    if ( tm != null ) {
                        deviceId = tm.getDeviceId();

                        subscriberId = tm.getSubscriberId();

                        String networkOperator = tm.getSimOperator();
                        // The first three characters become mcc and the rest become mnc, so
                        // "310260" gives "310" and "260". A string shorter than four characters
                        // leaves both empty.
                        if ( ! TextUtils.isEmpty( networkOperator ) && networkOperator.length() >= 4 ) {
                            mcc = networkOperator.substring( 0, 3 );
                            mnc = networkOperator.substring( 3 );
                        }
                    }
                }
            } catch ( Exception e ) {
            }

            this.mnc = mnc;
            this.mcc = mcc;
            this.deviceId = deviceId;
            this.subscriberId = subscriberId;
        }
    }


}
