package com.jd.ad.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jd.ad.sdk.imp.banner.JadBanner;
import com.jd.ad.sdk.imp.feed.JadFeed;
import com.jd.ad.sdk.imp.interstitial.JadInterstitial;
import com.jd.ad.sdk.imp.splash.JadSplash;
import com.jd.ad.sdk.work.JadPlacementParams;

import jad.server.JadServer;
import local.server.LocalServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
public class JadAdTest {

    private JadServer server;
    private Activity activity;
    private final JadTests.Events events = new JadTests.Events();

    @Before
    public void setUp() throws Exception {
        server = JadTests.init("app-ads", "{\"placements\":{"
                + "\"p-feed\":{\"slot\":\"s-feed\",\"templateIds\":[16]},"
                + "\"p-empty\":{\"slot\":\"s-none\"}}}");
        server.ads.put("s-feed", JadTests.ad("Feed ad", "1"));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static JadPlacementParams params(String placementId, float width, float height) {
        return new JadPlacementParams.Builder().setPlacementId(placementId).setSize(width, height)
                .setSupportDeepLink(true).setCloseHide(false).setSkipTime(3).build();
    }

    /** Loads, waits for the render and adds the view to the Activity as the adsdk callers do. */
    private void loadAndShow() throws Exception {
        JadTests.await(() -> events.view != null);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(events.view);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void feedLoadsRendersAndReportsExposureClickAndClose() throws Exception {
        new JadFeed(activity, params("p-feed", 320, 180), events).loadAd();
        loadAndShow();
        assertEquals("Feed ad", ((TextView) events.view.findViewById(R.id.jad_title)).getText().toString());

        events.view.performClick();
        events.view.findViewById(R.id.jad_close).performClick();
        JadTests.await(() -> events.list.contains("dismiss"));
        assertEquals(Arrays.asList("load", "render", "exposure", "click", "dismiss"), events.list);
        assertEquals("s-feed", server.adRequests.get(server.adRequests.size() - 1).getString("slot"));
        JadTests.await(() -> server.count("click") > 0);
    }

    @Test
    public void closingTheFeedReportsNoClick() throws Exception {
        new JadFeed(activity, params("p-feed", 320, 180), events).loadAd();
        loadAndShow();
        int clicks = server.count("click");
        events.view.findViewById(R.id.jad_close).performClick();
        JadTests.await(() -> events.list.contains("dismiss"));
        Thread.sleep(500);
        assertEquals(clicks, server.count("click"));
    }

    @Test
    public void splashClosesAfterItsSkipTime() throws Exception {
        server.configs.put("app-ads", "{\"placements\":{\"p-splash\":{\"slot\":\"s-feed\"}}}");
        // the one load right after init runs while the server still holds the config back
        CountDownLatch loading = new CountDownLatch(1);
        LocalServer.route(JadServer.HOST, exchange -> {
            try {
                loading.await();
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            server.handle(exchange);
        });
        try {
            JadYunSdk.init(RuntimeEnvironment.getApplication(), new JadYunSdkConfig.Builder().setAppId("app-ads").build());
            new JadSplash(activity, params("p-splash", 1080, 1920), events).loadAd();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            loading.countDown();
            LocalServer.route(JadServer.HOST, server);
        }
        loadAndShow();
        assertEquals(Arrays.asList("load", "render", "exposure"), events.list);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("dismiss", events.list.get(events.list.size() - 1));
    }

    @Test
    public void interstitialShowsInDialogAndClosesIt() throws Exception {
        JadInterstitial interstitial = new JadInterstitial(activity, params("p-feed", 300, 450), events);
        interstitial.loadAd();
        JadTests.await(() -> events.view != null);
        interstitial.showInterstitialAd(activity);
        JadTests.await(() -> events.list.contains("exposure"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        events.view.findViewById(R.id.jad_close).performClick();
        JadTests.await(() -> events.list.contains("dismiss"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void bannerRendersInTheDefaultTemplate() throws Exception {
        new JadBanner(activity, params("p-feed", 640, 100), events).loadAd();
        JadTests.await(() -> events.view != null);
        assertEquals("Feed ad", ((TextView) events.view.findViewById(R.id.jad_title)).getText().toString());
    }

    @Test
    public void loadFailsWithoutPlacementIdNetworkConfigOrAd() throws Exception {
        new JadFeed(activity, params("", 320, 180), events).loadAd();
        new JadFeed(activity, params("p-missing", 320, 180), events).loadAd();
        new JadFeed(activity, params("p-empty", 320, 180), events).loadAd();
        JadTests.await(() -> events.list.size() == 3);
        assertEquals(Arrays.asList("loadFailed 20011", "loadFailed 20006", "loadFailed 1"), events.list);

        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        try {
            new JadFeed(activity, params("p-feed", 320, 180), events).loadAd();
            JadTests.await(() -> events.list.size() == 4);
            assertEquals("loadFailed 20020", events.list.get(3));
        } finally {
            shadowOf(manager).setActiveNetworkInfo(network);
        }
    }
}
