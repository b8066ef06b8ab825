package com.caltavik.sdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.caltavik.sdk.QAADManager;
import com.caltavik.sdk.QARuler;
import com.caltavik.sdk.utils.QSpUtils;
import com.zenretra.ads.base.SdkConfig2;

import caltavik.server.SdkHostServer;
import zenretra.server.ZenretraServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** The "cbx" channel: CXSplashAdImpl starts the zenretra SDK with the channel's app id and shows its splash. */
public class CXSplashAdImplTest extends WaterfallTestBase {

    @Test
    public void cbxChannelLoadsAndShowsTheZenretraSplash() throws Exception {
        ZenretraServer.start();
        ZenretraServer.config(7201, new JSONObject("{\"c1_splash\": {\"platform\": \"qa_gdt\", \"appId\": \"g1\", \"posId\": \"1001\", \"adType\": 0}}"));
        SdkHostServer.initChannels.put(new JSONObject("{\"channel\":\"cbx\",\"channel_app_id\":\"7201\"}"));
        QSpUtils.removeToSP(app, QSpUtils.INIT_REPORT);
        QAADManager.getInstance().initAd(app, "key1");
        await(() -> QSpUtils.getFromSP(app, QSpUtils.INIT_REPORT, null) != null);
        // a cold start: the zenretra config arrives only after the channel starts the SDK
        SdkConfig2.sdkReady = false;

        SdkHostServer.place("s8", new JSONArray().put(channel("cbx", "c1")), null);
        new ADSplashAd(activity, "s8", container, new ADSplashAd.ADSplashAdListener() {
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

            @Override
            public void onAdSkip() {
                events.add("skip");
            }
        }, 3000).loadAD();
        await(() -> container.getChildCount() > 0 || events.stream().anyMatch(e -> e.startsWith("failed")));

        android.view.ViewGroup splashLayout = (android.view.ViewGroup) container.getChildAt(0);
        assertTrue(String.valueOf(((android.widget.TextView) splashLayout.getChildAt(0)).getText()).startsWith("GDT 1001"));
        splashLayout.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals(Arrays.asList("show", "click", "skip", "close"), events);
        assertEquals(1, QARuler.getInstance(app).rulers.get(QARuler.RULER_TYPE_SPLASH + "_cbx").clk);
    }
}
