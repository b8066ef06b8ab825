package com.example.platpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.eros.framework.manager.StorageManager;
import com.example.base.BaseApplication;
import com.huawei.hms.aaid.HmsInstanceId;
import com.vivo.push.PushClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.Arrays;
import java.util.HashSet;

import local.pushbackend.PushBackend;

/**
 * Binding the phone maker's push and posting the client id to the push backend.
 */
@RunWith(RobolectricTestRunner.class)
public class PushBindingTest {

    static final String APP_INFO = "{\"info\":\"{\\\"imei\\\":\\\"860000000000001\\\",\\\"oaid\\\":\\\"oaid-1\\\"}\"}";

    private Application app;

    /** Fresh push state: no instance, logged out, the backend answering, a session token stored. */
    static Application prepare() {
        Application app = RuntimeEnvironment.getApplication();
        MultiplePushBindingUitl.instance = null;
        BaseApplication.setUserLogin(false);
        PushBackend.start();
        app.getSharedPreferences(StorageManager.SP_NAME, 0).edit().putString("u_token", "session-1").commit();
        return app;
    }

    static void install(Application app, String pkg) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    @Before
    public void setUp() {
        app = prepare();
    }

    @Test
    public void oppoPhoneLoggedInPostsRegisterIdWithClientHeaders() throws Exception {
        install(app, "com.heytap.mcs");
        MultiplePushBindingUitl.getInstance(app);
        MultiplePushBindingUitl.putAppInfo(APP_INFO);
        MultiplePushBindingUitl.bindOppo("oppo-key", "oppo-secret");
        BaseApplication.setUserLogin(true);

        MultiplePushBindingUitl.bindPushClientId();

        PushBackend.Registration r = PushBackend.next(10);
        assertEquals(2, r.body.getIntValue("type"));
        assertTrue(r.body.getString("cid").length() > 0);
        assertEquals("860000000000001", r.headers.getFirst("client-idfa"));
        assertEquals("oaid-1", r.headers.getFirst("client-oaid"));
        assertEquals("session-1", r.headers.getFirst("sessiontoken"));
        assertEquals("android", r.headers.getFirst("client-source"));
        assertEquals("1", r.headers.getFirst("channel"));
        assertEquals(PlatUtil.getSoleClientUUID(app), r.headers.getFirst("client-device-id"));
        assertTrue(r.headers.getFirst("X-Pink-Appinfo").contains("\"package\":\"net.eltalin.kmkj\""));
    }

    @Test
    public void notLoggedInPostsNothing() throws Exception {
        install(app, "com.heytap.mcs");
        MultiplePushBindingUitl.getInstance(app);
        MultiplePushBindingUitl.putAppInfo(APP_INFO);
        MultiplePushBindingUitl.bindOppo("oppo-key", "oppo-secret");

        MultiplePushBindingUitl.bindPushClientId();

        assertNull(PushBackend.next(1));
    }

    @Test
    public void emuiPhonePostsTheHmsTokenOfTheConfiguredAppId() throws Exception {
        ShadowSystemProperties.override("ro.build.version.emui", "EmotionUI_10.0");
        MultiplePushBindingUitl.getInstance(app);
        MultiplePushBindingUitl.putAppInfo(APP_INFO);
        BaseApplication.setUserLogin(true);

        MultiplePushBindingUitl.bindPushClientId();

        PushBackend.Registration r = PushBackend.next(10);
        assertEquals(1, r.body.getIntValue("type"));
        assertEquals(HmsInstanceId.getInstance(app).getToken("YOUR_HUAWEI_APP_ID", "HCM"), r.body.getString("cid"));
    }

    @Test
    public void vivoPhoneRebindsUserTagsAndFallsBackToOaid() throws Exception {
        install(app, "com.vivo.pushservice");
        MultiplePushBindingUitl.getInstance(app);
        MultiplePushBindingUitl.putAppInfo("{\"info\":\"{\\\"oaid\\\":\\\"oaid-2\\\"}\"}");
        MultiplePushBindingUitl.bindViVo("vivo-id", "vivo-key", "vivo-secret");
        MultiplePushBindingUitl.setOtherUserTag("{\"a\":\"vip\",\"b\":\"signin\"}");
        BaseApplication.setUserLogin(true);

        MultiplePushBindingUitl.bindPushClientId();
        PushBackend.Registration r = PushBackend.next(10);
        assertEquals(3, r.body.getIntValue("type"));
        assertEquals("oaid-2", r.headers.getFirst("client-idfa"));
        assertEquals(new HashSet<>(Arrays.asList("user", "vip", "signin")),
                new HashSet<>(PushClient.getInstance(app).getTopics()));

        // new tags replace the old ones; "user" stays
        MultiplePushBindingUitl.setOtherUserTag("{\"a\":\"svip\"}");
        MultiplePushBindingUitl.bindPushClientId();
        PushBackend.next(10);
        assertEquals(new HashSet<>(Arrays.asList("user", "svip")),
                new HashSet<>(PushClient.getInstance(app).getTopics()));
    }
}
