/*
 * Requests a fresh device location when the SDK permits location use and the configured refresh
 * interval has passed since the last request. requestLocationIfNeeded applies the gates: no
 * request already running, an interval of at least 30 minutes, and enough elapsed time since the
 * request time stored under "loc_last_req". requestLocation checks permissions and reports the
 * last known location. It then registers locationListener on the best enabled provider and
 * schedules stopTask. Ten seconds later the timeout removes the listener. isUpdating is volatile
 * and shared between this class and the callers of setUpdating, and one instance is shared through
 * SingletonHolder.
 */
package com.jd.ad.sdk.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.LocationListener;
import android.location.LocationManager;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.jd.ad.sdk.JadYunSdk;
import com.jd.ad.sdk.common.DeviceInfo;
import com.jd.ad.sdk.common.KeyValueStore;
import com.jd.ad.sdk.common.LocationReporter;
import com.jd.ad.sdk.common.MainThreadExecutor;
import com.jd.ad.sdk.config.AdConfigLoader;
import com.jd.ad.sdk.common.AdLog;

import java.util.Arrays;

public class LocationUpdater {


    /**
     * Set true only when requestLocation registers a listener. While true, requestLocationIfNeeded
     * returns at once. It is cleared only through setUpdating.
     */
    public volatile boolean isUpdating = false;

    /**
     * Looked up lazily on the first permitted request and reused afterwards.
     */
    public LocationManager locationManager;
    public final Runnable stopTask = new StopUpdatesTask(this);
    public final LocationListener locationListener = new LocationUpdateListener(this);

    public LocationUpdater() {

    }

    public LocationUpdater(StopUpdatesTask task) {
        this();
    }

    /**
     * INSTANCE is created when this holder class is first initialised, and getDefault returns that
     * same object.
     */
    public static class SingletonHolder {
        public static final LocationUpdater INSTANCE = new LocationUpdater();

        public static LocationUpdater getInstance() {
            return INSTANCE;
        }
    }


    public static LocationUpdater getDefault() {
        return LocationUpdater.SingletonHolder.INSTANCE;
    }

    @MainThread
    public void requestLocationIfNeeded(@NonNull Context context) {
        try {
            //判断是否允许APP获取设备的数据
            if (isUpdating || !JadYunSdk.getController().isCanUseLocation()) {
                return;
            }
            //获取下发的定位请求间隔时间
            long lrf = AdConfigLoader.getLocationRefreshInterval();
            //30分钟最小请求间隔
            if (lrf < LOCATION_MIN_REQUEST_FREQUENCY) {
                new StringBuilder("JLocationManager min - lrf=").append(
                        LOCATION_MIN_REQUEST_FREQUENCY - lrf).toString();
                return;
            }
            //上一次的更新时间
            long lastTime = getLastRequestTime();
            //更新时间是否已经超过规定的更新频率
            boolean isTimeOut = Math.abs(System.currentTimeMillis() - lastTime) > lrf;
            new StringBuilder("JLocationManager location").append(" isTimeOut=").append(isTimeOut)
                    .append(",lastTime=").append(lastTime).append(",leftTime=")
                    .append(lrf - Math.abs(System.currentTimeMillis() - lastTime))
                    .append(",lrf=").append(lrf).toString();
            if (isTimeOut) {
                //获取经纬度信息
                isUpdating = requestLocation(context.getApplicationContext());
                if (isUpdating) {
                    //记录本次更新时间
                    saveLastRequestTime(System.currentTimeMillis());
                }
                new StringBuilder("JLocationManager update").append("===isLocationUpdating = ")
                        .append(isUpdating).toString();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            new StringBuilder("JLocationManager ").append("error=")
                    .append(Log.getStackTraceString(throwable)).toString();
        }
    }

    @SuppressLint("MissingPermission")
    private boolean requestLocation(Context context) {
        // Either the fine or the coarse location permission is enough.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            double[] location = DeviceInfo.getLastLocation(context);
            AdLog.builder("JLocationManager location last= ").append(
                    Arrays.toString(location)).toString();
            // The first two elements of the last known location are reported before any fresh
            // update is requested.
            LocationReporter.report(location[0], location[1]);
            if (null == this.locationManager) {
                this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            }
            if (null == this.locationManager) {
                return false;
            }
            if (!isAnyProviderEnabled(locationManager)) {
                return false;
            }
            // With enabledOnly set to true only enabled providers qualify, and a null result means
            // none match the criteria.
            String provider = this.locationManager.getBestProvider(LocationUpdater.createCriteria(), true);
            if (null == provider) {
                return false;
            }
            new StringBuilder("JLocationManager updateLocation").append(" provider = ")
                    .append(provider).toString();
            // minTime is 30 min × 4 = 7200000 ms with a minDistance of 0. The listener is removed
            // by the timeout anyway.
            this.locationManager.requestLocationUpdates(provider, LOCATION_MIN_REQUEST_FREQUENCY * LOCATION_MIN_REQUEST_MULTIPLE, 0, this.locationListener);
            // Scheduled only after a successful registration, so every registered listener gets a
            // removal.
            scheduleTimeout();
            return true;
        }
        return false;
    }

    /**
     * 判断网络和GPS是否打开
     */
    public boolean isAnyProviderEnabled(LocationManager manager) {
        boolean netProviderEnabled = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean gpsProviderEnabled = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        new StringBuilder("JLocationManager location").append(" netProviderEnabled=")
                .append(netProviderEnabled).append(",gpsProviderEnabled=")
                .append(gpsProviderEnabled).toString();
        return netProviderEnabled
                || gpsProviderEnabled;
    }

    private long getLastRequestTime() {
        return KeyValueStore.getInstance("jadyunsdk").getLong("loc_last_req");
    }

    private void saveLastRequestTime(long time) {
        KeyValueStore.getInstance("jadyunsdk").putLong("loc_last_req", time);
    }

    private static final long LOCATION_MIN_REQUEST_FREQUENCY = 30 * 60 * 1000L;
    private static final int LOCATION_MIN_REQUEST_MULTIPLE = 4;
    private static final int LOCATION_TIMEOUT = 10 * 1000;
    public long lastUpdateTime;

    private void scheduleTimeout() {
        MainThreadExecutor.postDelayed(this.stopTask, LOCATION_TIMEOUT);
    }

    /**
     * Static entry point that removes the listener; it does not touch isUpdating.
     */
    public static void onTimeout(LocationUpdater locationUpdater) {
        locationUpdater.removeLocationUpdates();
    }

    /**
     * Returns its argument so it can be used inside an expression.
     */
    public static boolean setUpdating(LocationUpdater locationUpdater, boolean updating) {
        locationUpdater.isUpdating = updating;
        return updating;
    }

    /**
     * Fine accuracy with no cost allowed and no power requirement. Speed, bearing and altitude are
     * not required, which leaves more providers eligible.
     */
    public static Criteria createCriteria() {
        final Criteria criteria = new Criteria();

        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setSpeedRequired(false);
        criteria.setCostAllowed(false);
        criteria.setBearingRequired(false);

        criteria.setAltitudeRequired(false);
        criteria.setPowerRequirement(Criteria.NO_REQUIREMENT);
        return criteria;
    }

    @SuppressLint("MissingPermission")
    private void removeLocationUpdates() {
        try {
            // Null when no permitted request has looked up the manager yet.
            if (null != this.locationManager)
                this.locationManager.removeUpdates(this.locationListener);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


}
