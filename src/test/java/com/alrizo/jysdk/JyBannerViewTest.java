package com.alrizo.jysdk;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alrizo.jysdk.adv.AdvError;
import com.alrizo.jysdk.adv.banner.BannerAdListener;
import com.alrizo.jysdk.adv.banner.JyBannerView;

import org.json.JSONObject;
import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class JyBannerViewTest extends JyTestBase {

    private static boolean showsText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void drawsBidReportsClickClosesAndRefreshes() throws Exception {
        // a text bid (no image, no video) whose deeplink no app handles
        server.bid("banner", new JSONObject().put("title", "Banner title").put("clicktype", 1)
                .put("deeplink_url", "jytest://banner").put("click_url", BASE + "/landing?cr=__CLICK_RESULT__")
                .put("check_views", urls(BASE + "/track/view/banner"))
                .put("check_clicks", urls(BASE + "/track/click/banner?cr=__CLICK_RESULT__")));
        JyBannerView banner = new JyBannerView(activity, "banner", new BannerAdListener() {
            public void onADReceive() { events.add("receive"); }
            public void onADExposure() { events.add("exposure"); }
            public void onADClicked() { events.add("clicked"); }
            public void onADClosed() { events.add("closed"); }
            public void onError(AdvError error) { events.add("error " + error.getCode()); }
        });
        FrameLayout container = new FrameLayout(activity);
        container.addView(banner);
        activity.setContentView(container);

        banner.loadAD(null);
        await(() -> events.contains("exposure"));

        assertEquals("receive", events.get(0));
        assertEquals(2, banner.getChildCount());
        assertTrue(showsText(banner.getChildAt(0), "Banner title"));
        await(() -> server.count("/track/view/banner") == 1);

        banner.performClick();
        assertTrue(events.contains("clicked"));
        // the deeplink is not resolvable: the landing page opens, the click result is "2" (deeplink)
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(BASE + "/landing?cr=2", web.getDataString());
        await(() -> server.count("/track/click/banner?cr=2") == 1);

        // refresh after 30 s: a second request
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        await(() -> server.adRequests.size() == 2);

        banner.getChildAt(1).performClick();
        assertEquals("closed", events.get(events.size() - 1));
        assertEquals(0, banner.getChildCount());
    }
}
