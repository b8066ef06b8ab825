package com.caltavik.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.caltavik.sdk.kmad.model.KmAdParam;
import com.caltavik.sdk.kmad.model.PlaceAdData;

import caltavik.server.SdkHostServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** The place config request: encrypted body to adx., decrypted reply, channels and rules parsed. */
@RunWith(RobolectricTestRunner.class)
public class ApiManagerTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        SdkHostServer.start();
        SdkHostServer.place("p1", new JSONArray()
                        .put(new JSONObject("{\"channel\":\"gdt\",\"channel_app_id\":\"a1\",\"channel_position_id\":\"g1\",\"place_id\":\"p1\"}"))
                        .put(new JSONObject("{\"channel\":\"lizhi\",\"channel_position_id\":\"l1\",\"place_id\":\"p1\"}"))
                        .put(new JSONObject("{\"channel\":\"fengx\",\"channel_app_id\":\"a3\",\"channel_position_id\":\"f1\",\"timeout\":5000}")),
                new JSONObject("{\"gdt\":{\"ask\":3}}"));
    }

    private String request(String placeId) throws Exception {
        final BlockingQueue<String> result = new ArrayBlockingQueue<>(1);
        KmAdParam param = new KmAdParam.Builder().setAppkey("key1").setAdPlaceID(placeId).build();
        ApiManager.requestPlaceAdList(ctx, param, new ApiManager.ApiRequestListenner() {
            @Override
            public void success(String data) {
                result.add(data);
            }

            @Override
            public void fails(int code, String msg) {
                result.add("fails " + code);
            }
        });
        return result.poll(20, TimeUnit.SECONDS);
    }

    @Test
    public void placeConfigGivesChannelsInOrderAndRules() throws Exception {
        String data = request("p1");
        ArrayList<PlaceAdData> list = ApiManager.parsePlaceAdList(data);
        // the entry without channel_app_id is dropped
        assertEquals(2, list.size());
        assertEquals("g1", list.get(0).getChannelPositionId());
        assertEquals("fengx", list.get(1).getChannel());
        assertEquals(5000, list.get(1).getTimeout());
        assertEquals("{\"gdt\":{\"ask\":3}}", ApiManager.parseRuler(data));
        JSONObject sent = SdkHostServer.received("/v1/position/config").get(0);
        assertEquals("key1", sent.getString("appkey"));
        assertEquals("android", sent.getJSONObject("device").getString("os"));
    }

    @Test
    public void unknownPlaceGivesNoList() throws Exception {
        String data = request("nope");
        assertNull(ApiManager.parsePlaceAdList(data));
        assertNull(ApiManager.parseRuler(data));
    }
}
