package com.caltavik.sdk.ad;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.widget.FrameLayout;

import com.alrizo.jysdk.manager.ApkInstallManager;
import com.caltavik.sdk.ForegroundCallbacks;
import com.caltavik.sdk.KMADManager;
import com.caltavik.sdk.QAADManager;
import com.caltavik.sdk.QARuler;
import com.caltavik.sdk.utils.QCrashUtils;
import com.caltavik.sdk.utils.QSpUtils;

import caltavik.server.SdkHostServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** The SDK started against the caltavik replacement server (gdt and fengx in its init reply), and an Activity. */
@RunWith(RobolectricTestRunner.class)
public abstract class WaterfallTestBase {
    final Application app = RuntimeEnvironment.getApplication();
    final List<String> events = new CopyOnWriteArrayList<>();
    Activity activity;
    FrameLayout container;

    @Before
    public void startSdk() throws Exception {
        QAADManager.instance = null;
        KMADManager.instance = null;
        ForegroundCallbacks.instance = null;
        QCrashUtils.instance = new QCrashUtils();
        QARuler.destory();
        SdkHostServer.start();
        SdkHostServer.initChannels = new JSONArray()
                .put(new JSONObject("{\"channel\":\"gdt\",\"channel_app_id\":\"1110\"}"))
                .put(new JSONObject("{\"channel\":\"fengx\",\"channel_app_id\":\"fx-app\"}"))
                .put(new JSONObject("{\"channel\":\"lizhi\",\"channel_app_id\":\"lz-app\",\"channel_app_key\":\"lz-key\"}"));
        // the app's start runs initAd with the app's own key: drop the reply it may have stored
        QSpUtils.removeToSP(app, QSpUtils.INIT_REPORT);
        QAADManager.getInstance().initAd(app, "key1");
        await(() -> QSpUtils.getFromSP(app, QSpUtils.INIT_REPORT, null) != null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
    }

    @After
    public void stopSdk() {
        QARuler.destory();
        // the lizhi channel starts jysdk, whose install receiver lives on this test's Application
        ApkInstallManager.getInstance().endApkInstallReceiver();
    }

    /** A channel entry of the place config. */
    static JSONObject channel(String channel, String positionId) throws Exception {
        return new JSONObject().put("channel", channel).put("channel_app_id", "app-" + channel)
                .put("channel_position_id", positionId).put("place_id", "p1");
    }

    /** Runs the main looper until condition holds (requests run on pool threads). */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
