package com.alrizo.adsdk.adv;

import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrizo.adsdk.adv.splash.AdSplash;
import com.alrizo.adsdk.adv.splash.AdSplashListener;
import com.alrizo.jysdk.adv.splash.JYSplashAdParams;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdSplashTest extends AdsdkTestBase {

    private FrameLayout container() {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        return container;
    }

    private static JYSplashAdParams params(String posId) {
        return new JYSplashAdParams.Builder().setPlacementId(posId).setFetchDelay(3000).build();
    }

    @Test
    public void jySlotDrawsTheJySplash() throws Exception {
        slot("splash", "0", "");
        server.bid("splash", imageBid("splash"));
        FrameLayout container = container();

        new AdSplash(activity, container, params("splash"), recorder(AdSplashListener.class));
        await(() -> events.contains("onADExposure"));

        assertEquals(list("onADPresent", "onADExposure"), events);
        assertTrue(container.getChildAt(0) instanceof RelativeLayout);
    }

    @Test
    public void noFillFallsBackToGdtWhichReportsItsExposure() throws Exception {
        slot("splash", "0", "");
        slot("splash", "1", "8001");
        stats("8001");
        FrameLayout container = container();

        new AdSplash(activity, container, params("splash"), recorder(AdSplashListener.class));
        await(() -> events.contains("onADExposure"));

        assertEquals(list("onADPresent", "onADExposure"), events.subList(0, 2));
        assertEquals("GDT 8001", ((TextView) container.getChildAt(0)).getText().toString());
        await(() -> server.count("/track/view/8001?ts=") == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("onADDismissed", events.get(events.size() - 1));
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void lastSlotWithoutFillEndsInTheVendorError() throws Exception {
        slot("splash", "9", "");

        new AdSplash(activity, container(), params("splash"), recorder(AdSplashListener.class));
        await(() -> !events.isEmpty());

        assertEquals(list("onError 402111"), events);
    }

    @Test
    public void missingContainerOrPlacementIsRefused() throws Exception {
        new AdSplash(activity, null, params("splash"), recorder(AdSplashListener.class));
        new AdSplash(activity, container(), params(""), recorder(AdSplashListener.class));
        new AdSplash(activity, container(), null, recorder(AdSplashListener.class));

        assertEquals(list("onError 10002", "onError 10002", "onError 10002"), events);
        assertEquals(0, server.count("/sdk/config"));
    }
}
