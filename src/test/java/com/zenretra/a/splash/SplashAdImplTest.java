package com.zenretra.a.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenretra.ads.base.SdkConfig2;
import com.zenretra.api.comm.QaAdSdk;
import com.zenretra.api.core.QaAdNative;
import com.zenretra.api.core.splash.QaSplashAd;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

import zenretra.server.HadsServer;
import zenretra.server.ZenretraServer;

@RunWith(RobolectricTestRunner.class)
public class SplashAdImplTest {
    private static final String CONFIG = "{"
            + "\"9101_splash\": {\"platform\": \"qa_gdt\", \"appId\": \"g1\", \"posId\": \"1001\", \"adType\": 0},"
            + "\"9102_splash\": {\"platform\": \"qa_gdt\", \"appId\": \"g1\", \"posId\": \"p-bad\", \"adType\": 1,"
            + " \"errorReportUrl\": \"http://ad.report.example/err\","
            + " \"backupAds\": [{\"platform\": \"qa_ks\", \"appId\": \"k1\", \"posId\": \"2002\", \"adType\": 2}]},"
            + "\"9103_splash\": {\"platform\": \"qa_gdt\", \"appId\": \"g1\", \"posId\": \"p-bad\", \"adType\": 1,"
            + " \"backupAds\": [{\"platform\": \"qa_ks\", \"appId\": \"k1\", \"posId\": \"0\", \"adType\": 2}]},"
            + "\"9104_splash\": {\"platform\": \"qa_hads\", \"posId\": \"h1\", \"adType\": 0,"
            + " \"serverUrl\": \"https://hads.report.example/ad\"},"
            + "\"9105_splash\": {\"platform\": \"qa_oppo\", \"appId\": \"o1\", \"posId\": \"o-1\", \"adType\": 0},"
            + "\"9106_splash\": {\"platform\": \"qa_gdt\", \"appId\": \"g1\", \"posId\": \"p-bad\", \"adType\": 1,"
            + " \"backupAds\": [{\"platform\": \"qa_oppo\", \"appId\": \"o1\", \"posId\": \"o-2\", \"adType\": 2}]},"
            + "\"9107_splash\": {\"platform\": \"qa_hads\", \"posId\": \"h1\", \"adType\": 1, \"serverUrl\": \"https://hads.report.example/ad\","
            + " \"backupAds\": [{\"platform\": \"qa_hads\", \"posId\": \"h2\", \"adType\": 2, \"serverUrl\": \"https://hads.report.example/ad\"}]}}";

    private final StringBuilder events = new StringBuilder();

    @Before
    public void setUp() throws Exception {
        ZenretraServer.start();
        HadsServer.start();
        ZenretraServer.config(7101, new JSONObject(CONFIG));
        QaAdSdk.instance().initWith(Robolectric.buildActivity(Activity.class).get(), 7101);
        for (int i = 0; i < 250 && !(SdkConfig2.adCache != null && SdkConfig2.adCache.containsKey("9107_splash")); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(SdkConfig2.sdkReady);
    }

    @Test
    public void gdtPrimaryLoadsAndShowsWithShowClickDismiss() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SplashAdImpl splashAd = load(activity, "9101");
        assertEquals("ready,", events.toString());

        FrameLayout container = show(activity, splashAd);
        ViewGroup splashLayout = (ViewGroup) container.getChildAt(0);
        assertSame(splashAd.adDelegate.splashLayout, splashLayout);
        splashLayout.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("ready,show,click,dismiss,", events.toString());
        assertEquals(0, splashLayout.getChildCount());
    }

    @Test
    public void failingPrimaryHandsOnToBackupShownAsKsFragment() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SplashAdImpl splashAd = load(activity, "9102");
        assertEquals("ready,", events.toString());
        assertEquals("qa_ks", splashAd.adDelegate.shownAd.dspType);

        FrameLayout container = show(activity, splashAd);
        View adView = splashAd.adDelegate.splashLayout.getChildAt(0);
        adView.performClick();
        adView.performLongClick();
        assertEquals("ready,show,click,dismiss,", events.toString());

        List<JSONObject> reports = ZenretraServer.reports("/err");
        for (int i = 0; i < 100 && reports.isEmpty(); i++) {
            Thread.sleep(20);
            reports = ZenretraServer.reports("/err");
        }
        assertEquals("{\"adId\":\"9102\",\"dspType\":\"qa_gdt\",\"errorCode\":\"4011\",\"errorMsg\":\"invalid placement id p-bad\"}",
                reports.get(0).toString());
    }

    @Test
    public void primaryAndBackupFailingEndsInError() throws Exception {
        load(Robolectric.buildActivity(Activity.class).setup().get(), "9103");
        assertEquals("error:4011&&invalid placement id p-bad,", events.toString());
    }

    @Test
    public void slotWithoutConfigEndsInRequestError() throws Exception {
        load(Robolectric.buildActivity(Activity.class).setup().get(), "9199");
        assertEquals("error:Request error 1000,", events.toString());
    }

    @Test
    public void hadsSplashDrawnFromOwnNetworkReply() throws Exception {
        HadsServer.ad("h1", new JSONObject("{\"imageUrl\": \"https://hads.report.example/h1.png\", \"landingUrl\": \"https://landing.example/h1\"}"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SplashAdImpl splashAd = load(activity, "9104");
        assertEquals("ready,", events.toString());

        show(activity, splashAd);
        ImageView image = (ImageView) splashAd.adDelegate.splashLayout.getChildAt(0);
        assertEquals("https://hads.report.example/h1.png", image.getTag());
        image.performClick();
        Intent landing = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("https://landing.example/h1", landing.getDataString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("ready,show,click,dismiss,", events.toString());
    }

    @Test
    public void hadsPrimaryShowsItsOwnAdBesideAHadsBackup() throws Exception {
        HadsServer.ad("h1", new JSONObject("{\"imageUrl\": \"https://hads.report.example/h1.png\", \"landingUrl\": \"https://landing.example/h1\"}"));
        HadsServer.ad("h2", new JSONObject("{\"imageUrl\": \"https://hads.report.example/h2.png\", \"landingUrl\": \"https://landing.example/h2\"}"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SplashAdImpl splashAd = load(activity, "9107");
        assertEquals("qa_hads", splashAd.adDelegate.shownAd.dspType);
        assertTrue(splashAd.adDelegate.shownAd.isPrimary());

        show(activity, splashAd);
        assertEquals("https://hads.report.example/h1.png", splashAd.adDelegate.splashLayout.getChildAt(0).getTag());
    }

    @Test
    public void oppoLoadedAtShowTime() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SplashAdImpl splashAd = load(activity, "9105");
        assertEquals("ready,", events.toString());
        assertEquals(null, splashAd.adDelegate.oppoSplashAd);
        showOppoClickAndDismiss(activity, splashAd);
    }

    @Test
    public void failingPrimaryHandsOnToOppoBackupLoadedAtShowTime() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SplashAdImpl splashAd = load(activity, "9106");
        assertEquals("ready,", events.toString());
        assertEquals("qa_oppo", splashAd.adDelegate.shownAd.dspType);
        showOppoClickAndDismiss(activity, splashAd);
    }

    /** The OPPO splash is loaded at show time over the activity's content: a click, then a long tap dismisses it. */
    private void showOppoClickAndDismiss(Activity activity, SplashAdImpl splashAd) throws Exception {
        show(activity, splashAd);
        ViewGroup content = activity.findViewById(android.R.id.content);
        View adView = content.getChildAt(content.getChildCount() - 1);
        adView.performClick();
        adView.performLongClick();
        assertEquals("ready,show,click,dismiss,", events.toString());
    }

    /** Loads the splash of slot id through the SDK's facade and waits for its result. */
    private SplashAdImpl load(Activity activity, String id) throws InterruptedException {
        final SplashAdImpl[] loaded = new SplashAdImpl[1];
        QaAdSdk.getAdManager().createAdNative(activity).loadSplashAd(id, new QaAdNative.SplashAdListener() {
            @Override
            public void onSplashAdLoad(QaSplashAd splashAd) {
                loaded[0] = (SplashAdImpl) splashAd;
                events.append("ready,");
            }

            @Override
            public void onError(String message) {
                events.append("error:").append(message).append(',');
            }
        }, 3000);
        for (int i = 0; i < 150 && events.length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return loaded[0];
    }

    private FrameLayout show(Activity activity, SplashAdImpl splashAd) {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        splashAd.showSplashAd(activity, container, new QaSplashAd.AdInteractionListener() {
            @Override
            public void onAdDismissed() {
                events.append("dismiss,");
            }

            @Override
            public void onAdShow() {
                events.append("show,");
            }

            @Override
            public void onAdClicked() {
                events.append("click,");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return container;
    }
}
