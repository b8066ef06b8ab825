package com.zenretra;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.zenretra.ads.base.SdkConfig2;
import com.zenretra.api.comm.QaAdSdk;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import zenretra.server.HadsServer;
import zenretra.server.ZenretraServer;

/** Starts the zenretra SDK against the replacement servers with a test's ad config. */
public final class AdTestSupport {
    private AdTestSupport() {
    }

    public static void init(int appId, String config) throws Exception {
        ZenretraServer.start();
        HadsServer.start();
        ZenretraServer.config(appId, new JSONObject(config));
        SdkConfig2.adCache = null;
        QaAdSdk.instance().initWith(Robolectric.buildActivity(Activity.class).get(), appId);
        final String key = new JSONObject(config).keys().next();
        waitUntil(() -> SdkConfig2.adCache != null && SdkConfig2.adCache.containsKey(key));
    }

    /** A started activity whose window the system reports as shown (Robolectric leaves it hidden). */
    public static Activity shownActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        return activity;
    }

    /** Runs the main looper (and the clock, for delayed messages) until the condition holds. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }
}
