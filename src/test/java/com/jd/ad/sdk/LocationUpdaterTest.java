package com.jd.ad.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.jd.ad.sdk.common.KeyValueStore;
import com.jd.ad.sdk.location.LocationUpdater;

import jad.server.JadServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LocationUpdaterTest {

    @Test
    public void reportsOnceAnIntervalWithPermission() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JadServer server = JadTests.init("app-loc", "{\"lrf\":1800000,\"placements\":{}}");
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        LocationUpdater updater = LocationUpdater.getDefault();

        updater.requestLocationIfNeeded(app);
        assertFalse("no report without permission", updater.isUpdating);

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        updater.requestLocationIfNeeded(app);
        JadTests.await(() -> server.count("location") == 1);
        assertEquals(39.9, server.reports.stream()
                .filter(r -> "location".equals(r.optString("type"))).findFirst().get().getDouble("lat"), 1e-6);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(updater.isUpdating);
        updater.requestLocationIfNeeded(app);
        assertFalse("no second request inside the interval", updater.isUpdating);

        KeyValueStore.getInstance("jadyunsdk").putLong("loc_last_req", System.currentTimeMillis() - 1800001);
        updater.requestLocationIfNeeded(app);
        JadTests.await(() -> server.count("location") == 2);
    }
}
