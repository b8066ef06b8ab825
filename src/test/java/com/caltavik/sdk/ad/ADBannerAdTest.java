package com.caltavik.sdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import caltavik.server.SdkHostServer;

import org.json.JSONArray;
import org.junit.Test;

import java.util.Arrays;

/** Banner: the fengx channel's feed view goes into the container. */
public class ADBannerAdTest extends WaterfallTestBase {

    @Test
    public void feedViewIsAddedToTheContainer() throws Exception {
        SdkHostServer.place("b1", new JSONArray().put(channel("fengx", "f1")), null);
        new ADBannerAd(activity, "b1", container, new ADBannerAd.ADBannerAdListener() {
            @Override
            public void onAdSuccess() {
                events.add("success");
            }

            @Override
            public void onAdClicked() {
                events.add("click");
            }

            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdFailed(int code, String msg) {
                events.add("failed " + code);
            }
        }, 3000).loadAD();
        await(() -> container.getChildCount() > 0);
        container.getChildAt(0).performClick();
        assertEquals(Arrays.asList("success", "show", "click"), events);
    }

    @Test
    public void withoutAppListenerAFailingChannelHandsOn() throws Exception {
        SdkHostServer.place("b2", new JSONArray().put(channel("fengx", "f0").put("place_id", "")).put(channel("fengx", "f1")), null);
        new ADBannerAd(activity, "b2", container, null, 3000).loadAD();
        await(() -> container.getChildCount() > 0);
        assertTrue(String.valueOf(((TextView) container.getChildAt(0)).getText()).endsWith("f1"));
    }
}
