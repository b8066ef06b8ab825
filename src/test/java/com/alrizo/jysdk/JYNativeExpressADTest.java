package com.alrizo.jysdk;

import android.os.Looper;
import android.webkit.WebView;

import com.alrizo.adsdk.adv.nativ.ADNativeExpressADListener;
import com.alrizo.adsdk.adv.nativ.ADNativeExpressADView;
import com.alrizo.adsdk.adv.nativ.ADvSize;
import com.alrizo.jysdk.adv.AndroidtoJs;
import com.alrizo.jysdk.adv.AdvError;
import com.alrizo.jysdk.adv.nativ.JYNativeExpressAD;
import com.alrizo.jysdk.adv.nativ.JYNativeExpressADView;
import com.alrizo.video.jzvd.JzvdStd;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class JYNativeExpressADTest extends JyTestBase {
    private final List<ADNativeExpressADView> loaded = new ArrayList<>();

    private final ADNativeExpressADListener listener = new ADNativeExpressADListener() {
        public void onADLoaded(List<ADNativeExpressADView> list) { loaded.addAll(list); events.add("loaded " + list.size()); }
        public void onRenderFail(ADNativeExpressADView view) { events.add("renderFail"); }
        public void onRenderSuccess(ADNativeExpressADView view) { events.add("rendered"); }
        public void onADExposure(ADNativeExpressADView view) { events.add("exposure"); }
        public void onADClicked(ADNativeExpressADView view) { events.add("clicked"); }
        public void onADClosed(ADNativeExpressADView view) { events.add("closed"); }
        public void onError(AdvError error) { events.add("error " + error.getCode()); }
    };

    private JSONObject bid(String id) throws Exception {
        return new JSONObject().put("id", id).put("title", "T " + id).put("desc", "D").put("clicktype", 1)
                .put("click_url", BASE + "/landing/" + id)
                .put("check_views", urls(BASE + "/track/view/" + id))
                .put("check_clicks", urls(BASE + "/track/click/" + id + "?position=__CLICK_POSITION__&area=__CLICK_AREA__"));
    }

    private void load(int count) {
        new JYNativeExpressAD(activity, new ADvSize(ADvSize.FULL_WIDTH, ADvSize.AUTO_HEIGHT), "express", listener)
                .loadAD(count, null);
        await(() -> !events.isEmpty());
    }

    @Test
    public void htmlAdsRenderInWebViewAndAnswerThePage() throws Exception {
        server.bid("express", bid("a").put("adm", "<div onclick=\"androidApp.ADClick('4')\">ad a</div>"))
                .bid("express", bid("b").put("adm", "<div>ad b</div>"));
        load(2);
        assertEquals(Arrays.asList("loaded 2"), events);

        ADNativeExpressADView ad = loaded.get(0);
        ad.render();
        WebView web = (WebView) ((JYNativeExpressADView) ad.getView()).getChildAt(0);
        assertEquals("<div onclick=\"androidApp.ADClick('4')\">ad a</div>", shadowOf(web).getLastLoadDataWithBaseURL().data);
        // the page has loaded
        shadowOf(web).getWebViewClient().onPageFinished(web, null);
        assertEquals(Arrays.asList("loaded 2", "exposure", "rendered"), events);
        await(() -> server.count("/track/view/a") == 1);

        AndroidtoJs page = (AndroidtoJs) shadowOf(web).getJavascriptInterface("androidApp");
        // the close-button position ("4") with its area
        page.ADClick("4");
        await(() -> server.hits.contains("/track/click/a?position=4&area=2"));
        page.ADClose();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("loaded 2", "exposure", "rendered", "clicked", "closed"), events);
        assertEquals(0, server.count("/track/view/b"));
    }

    @Test
    public void aLinkFollowedInTheHtmlAdIsNoSecondExposure() throws Exception {
        server.bid("express", bid("l").put("adm", "<a href=\"" + BASE + "/landing/l\">ad l</a>"));
        load(1);
        loaded.get(0).render();
        WebView web = (WebView) ((JYNativeExpressADView) loaded.get(0).getView()).getChildAt(0);
        shadowOf(web).getWebViewClient().onPageFinished(web, null);
        // the user follows the link: the linked page loads in the same view
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, BASE + "/landing/l");
        shadowOf(web).getWebViewClient().onPageFinished(web, BASE + "/landing/l");
        assertEquals(Arrays.asList("loaded 1", "exposure", "rendered"), events);
        await(() -> server.count("/track/view/l") == 1);
    }

    @Test
    public void videoAdRendersThePlayerItem() throws Exception {
        server.file("/img/poster.png", png());
        server.bid("express", bid("v").put("video", new JSONObject().put("url", BASE + "/video/v.mp4").put("duration", 5)
                .put("conver_image", new JSONObject().put("url", BASE + "/img/poster.png"))));
        load(1);
        JYNativeExpressADView view = (JYNativeExpressADView) loaded.get(0).getView();
        activity.setContentView(view);
        loaded.get(0).render();

        assertTrue(view.findViewById(R.id.video_player_view) instanceof JzvdStd);
        assertEquals(Arrays.asList("loaded 1", "exposure", "rendered"), events);
        JzvdStd player = view.findViewById(R.id.video_player_view);
        await(() -> player.posterImageView.getDrawable() != null && server.count("/track/view/v") == 1);
    }
}
