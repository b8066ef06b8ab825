package com.alrizo.adsdk.adv;

import com.alrizo.adsdk.adv.contentad.ADContent;
import com.alrizo.adsdk.adv.contentad.ContentAdListener;
import com.alrizo.adsdk.adv.nativ.INativeMediaAdData;
import com.alrizo.jysdk.adv.AdvError;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;

public class ADContentTest extends AdsdkTestBase {

    @Test
    public void loadsContentOnceTheConfigHasArrived() throws Exception {
        slot("content", "0", "");
        server.bid("content", new JSONObject().put("title", "c1"));
        final List<INativeMediaAdData> data = new CopyOnWriteArrayList<>();
        ADContent content = new ADContent(activity, "content", new ContentAdListener() {
            public void onContentAdLoaded(List<INativeMediaAdData> list) { data.addAll(list); }
            public void onError(AdvError error) { events.add("onError " + error.getCode()); }
        });
        await(() -> "0".equals(content.is_sdk));

        content.loadAD(1);
        await(() -> !data.isEmpty());

        assertEquals(1, data.size());
        assertEquals(0, events.size());
    }
}
