package com.jd.ad.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import com.jd.ad.sdk.config.AdConfigLoader;
import com.jd.ad.sdk.widget.JadCustomController;

import jad.server.JadServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JadYunSdkTest {

    @Test
    public void initLoadsPlacementConfigSetsControllerAndReportsInitTime() throws Exception {
        JadServer server = JadTests.server();
        server.configs.put("app-init", "{\"placements\":{\"p-init\":{\"slot\":\"s-init\",\"templateIds\":[16,32]}}}");
        JadCustomController controller = new JadCustomController() {
            @Override
            public String getOaid() {
                return "oaid-1";
            }
        };
        JadYunSdk.init(RuntimeEnvironment.getApplication(),
                new JadYunSdkConfig.Builder().setAppId("app-init").setCustomController(controller).build());

        assertSame(controller, JadYunSdk.getController());
        assertFalse(JadYunSdk.getSDKVersion().isEmpty());
        JadTests.await(() -> AdConfigLoader.getAdInfo("p-init") != null);
        assertEquals("s-init", AdConfigLoader.getAdInfo("p-init").getSlot());
        assertEquals(2, AdConfigLoader.getAdInfo("p-init").getTemplateIds().size());
        JadTests.await(() -> server.count("init") > 0);
    }

    @Test
    public void configMissingAtInitIsFetchedWhenTheNetworkChanges() throws Exception {
        JadServer server = JadTests.server();
        JadYunSdk.init(RuntimeEnvironment.getApplication(), new JadYunSdkConfig.Builder().setAppId("app-late").build());
        Thread.sleep(200);
        assertFalse(AdConfigLoader.isLoaded());

        server.configs.put("app-late", "{\"placements\":{\"p-late\":{\"slot\":\"s-late\"}}}");
        JadTests.await(() -> {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
            return AdConfigLoader.getAdInfo("p-late") != null;
        });
    }
}
