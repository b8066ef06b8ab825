package com.example.platpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.example.platpush.huawei.HWHmsMessageService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemProperties;

import local.pushbackend.PushBackend;

/**
 * Pushes coming in: a new HMS token, a vivo notification click, and the screen that opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class PushReceivedTest {

    private Application app;

    @Before
    public void setUp() {
        app = PushBindingTest.prepare();
    }

    @Test
    public void huaweiNewTokenIsUploadedOncePerService() throws Exception {
        ShadowSystemProperties.override("ro.build.version.emui", "EmotionUI_10.0");
        MultiplePushBindingUitl.putAppInfo(PushBindingTest.APP_INFO);
        HWHmsMessageService service = Robolectric.setupService(HWHmsMessageService.class);

        service.onNewToken("hw-token-1");
        service.onNewToken("hw-token-2");

        PushBackend.Registration r = PushBackend.next(10);
        assertEquals(1, r.body.getIntValue("type"));
        assertEquals("hw-token-1", r.body.getString("cid"));
        assertNull(PushBackend.next(1));
    }

    @Test
    public void vivoClickOpensTheAppsNotificationScreenOrElseTheApp() {
        shadowOf(app).checkActivities(true);
        ComponentName launcher = new ComponentName(app, com.eros.framework.activity.MainActivity.class);
        Intent push = new Intent("com.vivo.pushclient.action.RECEIVE").setPackage(app.getPackageName())
                .putExtra("skip_content", "{\"type\":\"2\",\"link\":\"goods/7\",\"time\":\"1700000000\"}");
        app.sendBroadcast(push);
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(net.eltalin.kmkj.push.PreNotificationActivity.class.getName(), opened.getComponent().getClassName());

        // the screen hands a type other than a web link to the app's home page
        ActivityController<net.eltalin.kmkj.push.PreNotificationActivity> page = Robolectric.buildActivity(
                net.eltalin.kmkj.push.PreNotificationActivity.class, opened).setup();
        Intent start = shadowOf(page.get()).getNextStartedActivity();
        assertEquals(launcher, start.getComponent());
        assertEquals("2", start.getStringExtra("type"));
        assertEquals("goods/7", start.getStringExtra("link"));
        assertEquals("1700000000", start.getStringExtra("time"));

        // a payload that is no JSON starts the app by its package name
        app.sendBroadcast(new Intent(push).putExtra("skip_content", "not json"));
        ShadowLooper.idleMainLooper();
        assertEquals(launcher, shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void notificationScreenOpensWebLinks() {
        ActivityController<net.eltalin.kmkj.push.PreNotificationActivity> web = Robolectric.buildActivity(
                net.eltalin.kmkj.push.PreNotificationActivity.class,
                new Intent().putExtra("type", "1").putExtra("link", "https://pages.example/a")).setup();
        Intent view = shadowOf(web.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://pages.example/a"), view.getData());
        assertTrue(web.get().isFinishing());
    }
}
