package com.jd.ad.sdk.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class DeviceInfo {

    /**
     * 最近一次已知位置 {纬度, 经度}，取各个可用定位源里最新的一个；没有时为 {0, 0}
     */
    @SuppressLint("MissingPermission")
    public static double[] getLastLocation(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        if (manager != null) {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        }
        if (best == null) {
            return new double[]{0, 0};
        }
        return new double[]{best.getLatitude(), best.getLongitude()};
    }
}
