package com.alrizo.jysdk;

import com.alrizo.jysdk.adv.AdvError;
import com.alrizo.jysdk.adv.content.JYContentAD;
import com.alrizo.jysdk.adv.content.JyContentAdListener;
import com.alrizo.jysdk.adv.nativ.JYNativeMediaAdData;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;

public class JYContentADTest extends JyTestBase {

    @Test
    public void loadsBidsThatReportExposureAndClick() throws Exception {
        server.bid("content", new JSONObject().put("title", "c1")
                .put("check_views", urls(BASE + "/track/view/content?nt=__DEVICE_NETWORK__"))
                .put("check_clicks", urls(BASE + "/track/click/content")));
        final List<JYNativeMediaAdData> loaded = new CopyOnWriteArrayList<>();
        new JYContentAD(activity, "content", new JyContentAdListener() {
            public void onContentAdLoaded(List<JYNativeMediaAdData> data) { loaded.addAll(data); }
            public void onError(AdvError error) { events.add("error " + error.getCode()); }
        }).loadAD();
        await(() -> !loaded.isEmpty());

        assertEquals(1, loaded.size());
        loaded.get(0).onExposured(null);
        loaded.get(0).onClicked(null);
        await(() -> server.count("/track/view/content") == 1 && server.count("/track/click/content") == 1);
        assertEquals(0, events.size());
    }
}
