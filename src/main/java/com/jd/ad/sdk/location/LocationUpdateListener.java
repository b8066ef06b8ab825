package com.jd.ad.sdk.location;

import android.location.Location;
import android.location.LocationListener;

import com.jd.ad.sdk.common.LocationReporter;

/**
 * 拿到新位置后上报，并停止更新
 */
public class LocationUpdateListener implements LocationListener {

    private final LocationUpdater updater;

    public LocationUpdateListener(LocationUpdater updater) {
        this.updater = updater;
    }

    @Override
    public void onLocationChanged(Location location) {
        LocationReporter.report(location.getLatitude(), location.getLongitude());
        LocationUpdater.onTimeout(updater);
        LocationUpdater.setUpdating(updater, false);
    }
}
