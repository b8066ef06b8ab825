package com.alrizo.adsdk.manager;

import android.app.Activity;

import com.vivo.mobilead.util.VOpenLog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    @Test
    public void vendorSdkIsInitialisedOncePerProcess() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConfigManager.getInstance().initVivo(activity, "vivo-app");
        assertTrue(com.vivo.mobilead.manager.VivoAdManager.getInstance().isInitialized());
        VOpenLog.setEnableLog(false);

        ConfigManager.getInstance().initVivo(activity, "vivo-app-2");

        assertFalse(VOpenLog.enableLog);
    }
}
