package com.caltavik.sdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.caltavik.sdk.ErrorMsg;
import com.caltavik.sdk.KMADManager;
import com.caltavik.sdk.QARuler;
import com.caltavik.sdk.kmad.advance.splash.KmSplashView;

import caltavik.server.SdkHostServer;
import jysdk.server.JySdkServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** Splash waterfall: place config from adx., channels tried in order under the daily caps. */
public class ADSplashAdTest extends WaterfallTestBase {

    private final ADSplashAd.ADSplashAdListener listener = new ADSplashAd.ADSplashAdListener() {
        @Override
        public void onAdShow() {
            events.add("show");
        }

        @Override
        public void onAdClicked() {
            events.add("click");
        }

        @Override
        public void onClose() {
            events.add("close");
        }

        @Override
        public void onAdFailed(int code, String msg) {
            events.add("failed " + code);
        }

        @Override
        public void onAdSuccess() {
            events.add("success");
        }
    };

    private void load(String placeId, ADSplashAd.ADSplashAdListener l, JSONObject rules, JSONObject... channels) throws Exception {
        SdkHostServer.place(placeId, new JSONArray(Arrays.asList(channels)), rules);
        new ADSplashAd(activity, placeId, container, l, 3000).loadAD();
        await(() -> container.getChildCount() > 0 || events.stream().anyMatch(e -> e.startsWith("failed")));
    }

    @Test
    public void firstChannelDrawsAndReportsShowClickClose() throws Exception {
        load("s1", listener, null, channel("gdt", "g1"), channel("fengx", "f1"));
        assertTrue(String.valueOf(((android.widget.TextView) container.getChildAt(0)).getText()).startsWith("GDT"));
        container.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("success", "show", "click", "close"), events);
        assertEquals(0, container.getChildCount());
        assertEquals(1, QARuler.getInstance(app).rulers.get(QARuler.RULER_TYPE_SPLASH + "_gdt").clk);
    }

    @Test
    public void failingChannelHandsOnToTheNext() throws Exception {
        load("s2", listener, null, channel("gdt", ""), channel("fengx", "f1"));
        assertTrue(String.valueOf(((android.widget.TextView) container.getChildAt(0)).getText()).startsWith("Funshion"));
        assertEquals(Arrays.asList("success", "show"), events);
    }

    @Test
    public void channelPastItsDailyCapIsSkipped() throws Exception {
        QARuler.getInstance(app).update(QARuler.RULER_TYPE_SPLASH, "gdt", QARuler.RULER_ASK);
        load("s4", listener, new JSONObject("{\"gdt\":{\"ask\":1}}"), channel("gdt", "g1"), channel("fengx", "f1"));
        assertTrue(String.valueOf(((android.widget.TextView) container.getChildAt(0)).getText()).startsWith("Funshion"));
    }

    @Test
    public void kmChannelShowsTheOwnNetworksSplashUntilItsCountdownEnds() throws Exception {
        SdkHostServer.ADS.put("k1", new JSONObject().put("ad_type", "landing").put("content_type", "img")
                .put("img_url", "https://adx.sdkhost.example/splash.png").put("landing_url", "https://adx.sdkhost.example/landing"));
        load("s6", listener, null, channel("km", "k1"));
        assertTrue(container.getChildAt(0) instanceof KmSplashView);
        for (int second = 0; second < 5; second++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertEquals(Arrays.asList("show", "success", "close"), events);
    }

    @Test
    public void lizhiChannelDrawsThroughAdsdk() throws Exception {
        JySdkServer.start("lz-key").slot("lz-app", new JSONObject().put("id", "lzs").put("is_sdk", "1")
                .put("dsp_id", "dsp1").put("dsp_app_id", "app-1").put("dsp_pos_id", "8001"));
        load("s7", listener, null, channel("lizhi", "lzs"));
        assertEquals("GDT 8001", String.valueOf(((android.widget.TextView) container.getChildAt(0)).getText()));
        assertEquals(Arrays.asList("success", "show"), events);
    }

    @Test
    public void beforeInitAdItFailsWithTheInitError() {
        KMADManager.instance = null;
        try {
            new ADSplashAd(activity, "s5", container, listener, 3000).loadAD();
        } catch (RuntimeException expected) {
            // the SDK throws after telling the listener
        }
        assertEquals(Arrays.asList("failed " + ErrorMsg.INIT_ERROR), events);
    }
}
