package com.caltavik.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.alrizo.jysdk.JYSDK;
import com.alrizo.jysdk.manager.ApkInstallManager;
import com.caltavik.sdk.utils.QCrashUtils;
import com.caltavik.sdk.utils.QSpUtils;
import com.fun.xm.ad.FSAD;
import com.qq.e.comm.managers.GDTADManager;

import caltavik.server.SdkHostServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;


/** Start-up: initAd reports to count./v1/sdk/init, keeps the reply, and starts each channel SDK from it. */
@RunWith(RobolectricTestRunner.class)
public class QAADManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        QAADManager.instance = null;
        KMADManager.instance = null;
        ForegroundCallbacks.instance = null;
        QCrashUtils.instance = new QCrashUtils();
        FSAD.appId = null;
        JYSDK.APP_ID = "";
        SdkHostServer.start();
        SdkHostServer.initChannels = new JSONArray()
                .put(new JSONObject("{\"channel\":\"gdt\",\"channel_app_id\":\"1110\"}"))
                .put(new JSONObject("{\"channel\":\"fengx\",\"channel_app_id\":\"fx-app\"}"))
                .put(new JSONObject("{\"channel\":\"lizhi\",\"channel_app_id\":\"lz-app\",\"channel_app_key\":\"lz-key\"}"));
        // the app's start runs initAd with the app's own key: drop the reply it may have stored
        QSpUtils.removeToSP(app, QSpUtils.INIT_REPORT);
    }

    @After
    public void tearDown() {
        // the lizhi channel starts jysdk, whose install receiver lives on this test's Application
        ApkInstallManager.getInstance().endApkInstallReceiver();
    }

    /** The first body sent to path under the app key "key1" (the app's start reports under its own key). */
    static JSONObject sentByKey1(String path) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            for (JSONObject body : SdkHostServer.received(path)) {
                if ("key1".equals(body.optString("appkey"))) {
                    return body;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    private void initAndWaitForReply() throws Exception {
        QAADManager.getInstance().initAd(app, "key1");
        // wait for the reply with this test's channels (a late reply to the app's own start report has none)
        for (int i = 0; i < 200 && !("" + QSpUtils.<String>getFromSP(app, QSpUtils.INIT_REPORT, null)).contains("fx-app"); i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void initAdReportsKeepsTheReplyAndStartsChannels() throws Exception {
        initAndWaitForReply();
        assertTrue(KMADManager.getInstance().isInit());
        assertEquals("key1", QSpUtils.getFromSP(app, QSpUtils.MY_APP_KEY, ""));
        assertNotNull(QAADManager.getInstance()._oaid);
        JSONObject sent = sentByKey1("/v1/sdk/init");
        assertEquals("key1", sent.getString("appkey"));
        assertEquals(app.getPackageName(), sent.getJSONObject("app").getString("pkg"));

        QAADManager.getInstance().initChannelAppKey(app, "gdt");
        assertTrue(GDTADManager.getInstance().isInitialized());
        QAADManager.getInstance().initChannelAppKey(app, "fengx");
        assertEquals("fx-app", FSAD.appId);
        QAADManager.getInstance().initChannelAppKey(app, "lizhi");
        assertEquals("lz-app", JYSDK.APP_ID);
        assertEquals("lz-key", JYSDK.APP_KEY);
        assertEquals(QAADManager.getInstance()._oaid, JYSDK.APP_OAID);
    }

    @Test
    public void emptyAppKeyLeavesTheSdkUninitialised() {
        QAADManager.getInstance().initAd(app, "");
        assertFalse(KMADManager.getInstance().isInit());
    }

    @Test
    public void returningToTheForegroundReportsTheTimeAway() throws Exception {
        initAndWaitForReply();
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        controller.pause().stop();
        ShadowLooper.idleMainLooper(7, java.util.concurrent.TimeUnit.SECONDS);
        controller.start();
        JSONObject track = sentByKey1("/v1/sdk/track");
        assertEquals(7, track.getInt("time"));
        assertEquals("key1", track.getString("appkey"));
    }
}
