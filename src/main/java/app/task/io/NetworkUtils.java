/*
 * Reads device and connection details from Android system services: Wi-Fi state and MAC address,
 * the active network, screen size, Android ID, time-zone offset and system properties. isEnabled
 * gates the Wi-Fi helpers, and hasPermission gates the calls that need a manifest permission.
 * getWifiInfo feeds getWifiMac, which getWlanMac uses when Wi-Fi is on. Most failures are reported
 * as null, an empty string or an all-zero MAC rather than as exceptions.
 */
package app.task.io;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.TimeZone;

@SuppressWarnings( "WeakerAccess" )
public final class NetworkUtils {
    @SuppressWarnings( "ConstantConditions" )
    public static WifiInfo getWifiInfo( @NonNull Context context ) {
        // Returns null when Wi-Fi is off, when ACCESS_WIFI_STATE is not granted, or when the
        // service is unavailable.
        if ( ! app.task.io.NetworkUtils.isEnabled( context ) )
            return null;

        if ( ! hasPermission( context, Manifest.permission.ACCESS_WIFI_STATE ) )
            return null;

        final WifiManager manager = ( WifiManager ) context.getApplicationContext().getSystemService( Context.WIFI_SERVICE );
        if ( manager != null )
            return manager.getConnectionInfo();

        return null;
    }

    // Reads the wlan0 hardware address directly, or asks WifiManager when the check above passes.
    @NonNull
    public static String getWlanMac( final Context context ) {
        try {
            // The interface scan runs only when Wi-Fi is reported off. When Wi-Fi is on, the
            // result comes from getWifiMac instead.
            if ( ! app.task.io.NetworkUtils.isEnabled( context ) ) {
                final Enumeration< NetworkInterface > interfaces = NetworkInterface.getNetworkInterfaces();
                while ( interfaces.hasMoreElements() ) {
                    final NetworkInterface networkInterface = interfaces.nextElement();
                    if ( networkInterface.getName().equalsIgnoreCase( "wlan0" ) ) {
                        final byte[] bytes = networkInterface.getHardwareAddress();
                        if ( bytes == null || bytes.length == 0 )
                            continue;
                        final StringBuilder buffer = new StringBuilder();
                        for ( final byte b : bytes ) {
                            // %02X formats each byte as two upper-case hex digits, treating it as
                            // unsigned. The bytes 0x0A and 0xFF give "0A:FF:" before the trailing
                            // colon is removed. Unlike the MACs from ArpTable, the result is
                            // upper-case.
                            buffer.append( String.format( "%02X:", b ) );
                        }
                        if ( buffer.length() > 0 ) {
                            buffer.deleteCharAt( buffer.length() - 1 );
                        }
                        return buffer.toString();
                    }
                }
            } else {
                return getWifiMac( context );
            }
        } catch ( Exception e ) {
            e.printStackTrace();
        }

        // Reached when no wlan0 interface has a hardware address, or when any exception is caught.
        return "00:00:00:00:00:00";
    }

    public static boolean hasPermission( Context context, String permission ) {
        // Checks this process id together with the app's uid, so the answer reflects this app's
        // own grants.
        final int pid = android.os.Process.myPid();
        final int uid = context.getApplicationInfo().uid;
        return ( context.checkPermission( permission, pid, uid ) == PackageManager.PERMISSION_GRANTED );
    }

    @NonNull
    public static String getWifiMac( Context context ) {
        if ( ! app.task.io.NetworkUtils.isEnabled( context ) )
            return "";
        final WifiInfo info = getWifiInfo( context );
        if ( info == null )
            return "";

        String mac = info.getMacAddress();
        // Either of these two addresses is reported as an empty string, the same result as when
        // Wi-Fi is off or no info is available.
        if ( mac.equalsIgnoreCase( "02:00:00:00:00:00" ) || mac.equalsIgnoreCase( "00:00:00:00:00:00" ) )
            mac = "";
        return mac;
    }

    @NonNull
    public static String getScreenResolution( @NonNull Context context ) {
        final DisplayMetrics dm = new DisplayMetrics();
        final WindowManager windowManager = ( WindowManager ) context.getSystemService( Context.WINDOW_SERVICE );
        if ( null == windowManager )
            return "";

        windowManager.getDefaultDisplay().getMetrics( dm );
        // Width comes first, for example "1080*1920".
        return dm.widthPixels + "*" + dm.heightPixels;
    }

    public static String getAndroidId( @NonNull Context context ) {
        return Settings.Secure.getString( context.getContentResolver(), Settings.Secure.ANDROID_ID );
    }

    // Offset of the default time zone from UTC in milliseconds.
    public static int getTimeZoneOffset() {
        final TimeZone mTimeZone = TimeZone.getDefault();
        // The offset is taken at the current instant, so it includes any daylight-saving shift in
        // effect now.
        return mTimeZone.getOffset( GregorianCalendar.getInstance( mTimeZone ).getTimeInMillis() );
    }

    public static String getSystemProperty( String propName ) {
        if ( TextUtils.isEmpty( propName ) )
            return "";
        String line;
        try {
            // The class and method are looked up by name through reflection. Any failure,
            // including a missing class or method, yields an empty string.
            Class clazz = Class.forName( "android.os.SystemProperties" );
            Method method = clazz.getDeclaredMethod( "get", String.class );
            line = ( String ) method.invoke( clazz, propName );
        } catch ( Exception e ) {
            line = "";
        }
        return line;
    }

    // Wi-Fi is switched on.
    public static boolean isEnabled( @NonNull Context context ) {
        final WifiManager manager = ( WifiManager ) context.getApplicationContext().getSystemService( Context.WIFI_SERVICE );
        return manager != null && manager.isWifiEnabled();
    }

    public static NetworkInfo getNetworkInfo(Context context) {
        // Returns null without the permission, and also when no network is active.
        if (!hasPermission(context, Manifest.permission.ACCESS_NETWORK_STATE)) {
            return null;
        }
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable(@NonNull Context context) {
        // Passing no types means any connected network counts.
        return isNetworkConnected(context);
    }

    public static boolean isNetworkConnected(@NonNull Context context, @NonNull int... types) {
        boolean result = false;
        boolean granted = context.checkPermission(Manifest.permission.ACCESS_NETWORK_STATE,
                Process.myPid(), context.getApplicationInfo().uid)
                == PackageManager.PERMISSION_GRANTED;
        if (granted) {
            NetworkInfo info = getNetworkInfo(context);
            if (info != null && info.isConnected()) {
                // With types {TYPE_WIFI} and an active mobile connection, no type matches and the
                // result is false.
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
