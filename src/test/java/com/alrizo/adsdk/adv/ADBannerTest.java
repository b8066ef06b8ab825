package com.alrizo.adsdk.adv;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrizo.adsdk.adv.banner.ADBanner;
import com.alrizo.adsdk.adv.banner.ADBannerListener;
import com.alrizo.adsdk.adv.nativ.ADvSize;
import com.alrizo.jysdk.adv.banner.JyBannerView;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ADBannerTest extends AdsdkTestBase {

    private void show(View view) {
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
    }

    @Test
    public void jySlotGivesTheJyBannerView() throws Exception {
        slot("banner", "0", "");
        server.bid("banner", new JSONObject().put("title", "Banner title").put("clicktype", 1));
        ADBanner banner = new ADBanner(activity, "banner", new ADvSize(640, 100), recorder(ADBannerListener.class));

        banner.loadAD();
        await(() -> events.contains("onADReceive"));
        show(banner.getBannerView());
        await(() -> events.contains("onADExposure"));

        assertTrue(banner.getBannerView() instanceof JyBannerView);
    }

    @Test
    public void vivoSlotGivesItsViewThatReportsExposureAndClick() throws Exception {
        slot("banner-vivo", "9", "9003");
        stats("9003");
        ADBanner banner = new ADBanner(activity, "banner-vivo", new ADvSize(640, 100), recorder(ADBannerListener.class));

        banner.loadAD();
        await(() -> events.contains("onADReceive"));
        View view = banner.getBannerView();
        show(view);
        view.performClick();

        assertEquals("vivo banner 9003", ((TextView) view).getText().toString());
        assertEquals(list("onADReceive", "onADExposure", "onADClicked"), events);
        await(() -> server.count("/track/view/9003") == 1 && server.count("/track/click/9003") == 1);
    }

    @Test
    public void slotMissingFromConfigIsAConfigError() throws Exception {
        slot("other", "0", "");
        new ADBanner(activity, "banner", null, recorder(ADBannerListener.class)).loadAD();
        await(() -> !events.isEmpty());

        assertEquals(list("onError 10003"), events);
    }
}
