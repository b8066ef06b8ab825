package com.jd.ad.sdk;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.jd.ad.sdk.core.an.JadNativeAdCallback;
import com.jd.ad.sdk.model.AdModel;
import com.jd.ad.sdk.model.JadNativeSlot;
import com.jd.ad.sdk.model.error.JadError;

import jad.server.JadServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JadNativeTest {

    private final List<Object> results = new ArrayList<>();
    private final JadNativeAdCallback callback = new JadNativeAdCallback() {
        @Override
        public void nativeAdDidLoad(AdModel adModel) {
            results.add(adModel);
        }

        @Override
        public void nativeAdDidFail(AdModel adModel, JadError error) {
            results.add(error.getCode());
        }
    };

    @Test
    public void feedSlotLoadsWhenItsSizeFitsAndFailsWithMinus700WhenNot() throws Exception {
        JadServer server = JadTests.init("app-native", "{\"placements\":{\"p-native\":{\"ak\":\"ak-1\",\"sa\":\"sa-1\"}}}");
        server.ads.put("p-native", JadTests.ad("Native ad", "1"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        JadNative.getInstance().loadFeedAd(activity, new JadNativeSlot("p-native", 640, 360), callback);
        JadTests.await(() -> !results.isEmpty());
        assertEquals("Native ad", ((AdModel) results.get(0)).getAdData().getTitle());
        JSONObject request = server.adRequests.get(server.adRequests.size() - 1);
        assertEquals("ak-1", request.getString("ak"));
        assertEquals(1280, request.getInt("width"));
        assertEquals(2, request.getInt("type"));

        JadNative.getInstance().loadFeedAd(activity, new JadNativeSlot("p-native", 100, 100), callback);
        assertEquals(-700, results.get(1));
        JadTests.await(() -> server.count("error") > 0);
    }

    @Test
    public void nullSlotAndEmptyBannerPlacementFailAtOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JadNative.getInstance().loadSplashAd(activity, null, callback);
        JadNative.getInstance().loadBannerAd(activity, new JadNativeSlot("", 640, 100), callback);
        assertEquals(-1, results.get(0));
        assertEquals(20011, results.get(1));
    }
}
