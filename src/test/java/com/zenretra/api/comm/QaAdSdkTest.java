package com.zenretra.api.comm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.zenretra.ads.base.SdkConfig2;
import com.zenretra.ads.base.SdkConfigCallback;
import com.zenretra.ads.cache.AdCacheManager;
import com.zenretra.ads.model.AdInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zenretra.server.ZenretraServer;

@RunWith(RobolectricTestRunner.class)
public class QaAdSdkTest {
    private final StringBuilder events = new StringBuilder();
    private Context context;

    @Before
    public void setUp() {
        ZenretraServer.start();
        context = RuntimeEnvironment.getApplication();
        SdkConfig2.configCallback = new SdkConfigCallback() {
            @Override
            public void onConfigReady() {
                events.append("ready");
            }

            @Override
            public void onConfigError() {
                events.append("error");
            }
        };
    }

    @Test
    public void initWithFetchesConfigThatLoadersReadByKey() throws Exception {
        ZenretraServer.config(7001, new JSONObject("{\"9001_splash\": {\"platform\": \"qa_gdt\", \"appId\": \"g1\","
                + " \"posId\": \"p1\", \"adType\": 1, \"requestUrls\": [\"http://ad.report.example/t/req\"],"
                + " \"errorReportUrl\": \"http://ad.report.example/err\","
                + " \"backupAds\": [{\"platform\": \"qa_ks\", \"posId\": \"p2\", \"adType\": 2}]}}"));

        QaAdSdk.instance().initWith(context, 7001);
        waitFor("ready");

        AdInfo primary = AdCacheManager.getAdCache(context).get("9001_splash").adInfo;
        assertEquals("qa_gdt", primary.dspType);
        assertEquals("p1", primary.placementId);
        assertEquals("9001", primary.adId);
        assertEquals(AdInfo.AdType.SUBAD.value, primary.adType);
        assertEquals("http://ad.report.example/t/req", primary.requestTrackingUrls.get(0));
        assertTrue(primary.isPrimary() && primary.hasFallback());
        AdInfo backup = primary.backupAds.get(0);
        assertEquals("qa_ks", backup.platform);
        assertEquals(AdInfo.AdType.FIRSTAD.code, backup.adTypeCode);
        assertFalse(backup.isPrimary() || backup.hasBackup());
        assertNull(SdkConfig2.adCache.get("9002_splash"));
    }

    @Test
    public void appWithoutConfigEndsInConfigError() throws Exception {
        QaAdSdk.instance().initWith(context, 7999);
        waitFor("error");
    }

    private void waitFor(String event) throws InterruptedException {
        for (int i = 0; i < 250 && events.length() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(event, events.toString());
    }
}
