/*
 * Keeps a process-wide cache of the device's latest latitude and longitude, filled from Android's
 * LocationManager. getGeoSync reads the last known fix of every enabled provider, keeps the most
 * accurate one, and falls back to the cache when it reads none. getGeoASync prefers the GPS last
 * known fix; otherwise it registers a network listener whose first update is written into the same
 * cache, after which the listener unregisters itself. All writes to the cache go through
 * saveLocation, so the cache is replaced only by a non-null fix.
 */
package com.alrizo.jysdk.manager.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.alrizo.jysdk.JYSDK;
import com.alrizo.jysdk.bean.Geo;
import com.alrizo.jysdk.util.JyLog;
import com.alrizo.jysdk.util.PermissionUtils;

import java.util.List;

public class JYLocationManager {

    /**
     * Holder idiom: INSTANCE is created when Holder is first initialized, on the first getInstance
     * call, and the JVM makes that initialization thread-safe.
     */
    public static class Holder {
        public static final JYLocationManager INSTANCE = new JYLocationManager();
    }

    /**
     * Filled lazily by getLocationManager and shared by getGeoSync, getGeoASync and the listener;
     * getLocationByNetwork fetches its own instance from the context instead.
     */
    private LocationManager mLocationManager;

    private JYLocationManager() {
    }

    public static JYLocationManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Null until the first non-null fix; getGeoSync returns it when it finds nothing fresher.
     */
    private Geo mLastGeo;  // 缓存最后一份定位

    /**
     * Registered by getLocationByNetwork; it saves the first fix it gets and then unregisters, so
     * it acts as a one-shot request.
     */
    private LocationListener mListener = new LocationListener() {

        @Override
        public void onLocationChanged(Location location) {
            saveLocation(location);
            LocationManager locationManager = getLocationManager();
            // Removing the updates here stops the 1000 ms network polling after the first
            // delivered fix.
            locationManager.removeUpdates(mListener);
            JyLog.d("JYSDK  DeviceParams==> onLocationChanged");
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            JyLog.d("JYSDK  DeviceParams==> onStatusChanged");
        }

        @Override
        public void onProviderEnabled(String provider) {
            JyLog.d("JYSDK  DeviceParams==> onProviderEnabled");
        }

        @Override
        public void onProviderDisabled(String provider) {
            LocationManager locationManager = getLocationManager();
            // A disabled provider will deliver no fix, so the registration is dropped without
            // touching the cache.
            locationManager.removeUpdates(mListener);
            JyLog.d("JYSDK  DeviceParams==> onProviderDisabled");
        }
    };

    /**
     * 同步获取最后一份定位数据
     *
     * @return Geo 定位数据
     */
    @SuppressLint("MissingPermission")
    public Geo getGeoSync() {
        // A zero longitude is read later as "no fix obtained", and then the cached geo, if any,
        // replaces this object.
        Geo ret = new Geo();
        LocationManager locationManager = getLocationManager();
        // 遍历所有provider找到精度最好的location
        List<String> providers = locationManager.getProviders(true);
        Location bestLocation = null;
        if (PermissionUtils.havePermissions(JYSDK.app, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
            for (String provider : providers) {
                Location l = locationManager.getLastKnownLocation(provider);
                if (l == null) {
                    continue;
                }
                // getAccuracy is a radius in metres, so smaller is better: a GPS fix at 20 m beats
                // a network fix at 50 m.
                if (bestLocation == null || l.getAccuracy() < bestLocation.getAccuracy()) {
                    bestLocation = l;
                }
            }
            if (bestLocation != null) {
                ret.lat = (float) bestLocation.getLatitude();
                ret.lon = (float) bestLocation.getLongitude();
                saveLocation(bestLocation);
            }
        } else {
            JyLog.w("JYSDK  DeviceParams==> location get fail, no permissions");
        }
        // Without permission or without any fix, the cached geo is returned: the same instance,
        // not a copy.
        if (ret.lon == 0 && mLastGeo != null) {
            ret = mLastGeo;
        }
        return ret;
    }

    /**
     * 异步回调方式定位
     */
    @SuppressLint("MissingPermission")
    public void getGeoASync() {
        JyLog.d("JYSDK  DeviceParams==> get Location async");
        mLocationManager = getLocationManager();
        // With no system service there is nothing to query, so the cache stays as it was.
        if (mLocationManager == null) return;
        Location location = null;
        // GPS可用时优先使用GPS的最后定位，否则使用网络定位
        if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            if (PermissionUtils.havePermissions(JYSDK.app, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                location = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (location == null) {
                location = getLocationByNetwork();
            }
        } else {
            location = getLocationByNetwork();
        }
        // saveLocation ignores null, so a missing fix leaves the cache alone; a network fix may
        // still arrive later through mListener.
        saveLocation(location);
    }

    @SuppressLint("MissingPermission")
    private Location getLocationByNetwork() {
        Location location = null;
        // Any exception raised by these calls, such as a SecurityException, is printed and null is
        // returned.
        LocationManager locationManager = (LocationManager) JYSDK.app.getSystemService(Context.LOCATION_SERVICE);
        // 根据设备上是否有可用的网络定位设备来确定是否进行网络定位
        try {
            if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                // Minimum interval 1000 ms and distance 0 m; mListener removes itself after the
                // first update, so at most one fix arrives this way.
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, mListener);
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return location;
    }

    private LocationManager getLocationManager() {
        // getSystemService is called only once; later calls reuse the stored manager.
        if (mLocationManager == null) {
            mLocationManager = (LocationManager) JYSDK.app.getSystemService(Context.LOCATION_SERVICE);
        }
        return mLocationManager;
    }

    /**
     * build new geo obj
     *
     * @param location 系统返回location实例
     */
    private void saveLocation(Location location) {
        if (location != null) {
            mLastGeo = new Geo();
            mLastGeo.lat = (float) location.getLatitude();
            mLastGeo.lon = (float) location.getLongitude();
            JyLog.d("JYSDK  DeviceParams==> 纬度：" + mLastGeo.lat + "经度：" + mLastGeo.lon);
        }
    }

}
