package com.zenretra.hads.ad.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.oppo.mobad.api.MobAdManager;
import com.oppo.mobad.api.listener.IInitListener;
import com.zenretra.AdTestSupport;
import com.zenretra.ads.base.SdkConfig2;
import com.zenretra.hads.HadsAdActivity;
import com.zenretra.nativead.loader.AdListener;
import com.zenretra.nativead.loader.FeedAdView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zenretra.server.HadsServer;
import zenretra.server.ZenretraServer;

/** Express feed ads of the own network and OPPO, drawn by BannerAd2 inside FeedAdView. */
@RunWith(RobolectricTestRunner.class)
public class BannerAd2Test {
    private static final String TRACK = "http://ad.report.example/t/";
    private static final String CONFIG = "{"
            + "\"9302_native\": {\"platform\": \"qa_hads\", \"posId\": \"h302\", \"adType\": 0,"
            + " \"serverUrl\": \"https://hads.report.example/ad\", \"clickUrls\": [\"" + TRACK + "feed-h-click\"]},"
            + "\"9303_native\": {\"platform\": \"qa_gdt\", \"appId\": \"g1\", \"posId\": \"p-bad\", \"adType\": 1,"
            + " \"backupAds\": [{\"platform\": \"qa_oppo\", \"appId\": \"o1\", \"posId\": \"o303\", \"adType\": 2,"
            + " \"template\": \"<img src='${adImg}'><p>${title}</p>\","
            + " \"backupAds\": [{\"platform\": \"qa_ks\", \"appId\": \"k1\", \"posId\": \"2303\", \"adType\": 2}]}]}}";

    private final StringBuilder events = new StringBuilder();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        AdTestSupport.init(7302, CONFIG);
        activity = AdTestSupport.shownActivity();
    }

    private FeedAdView load(String slotId) throws Exception {
        FeedAdView feedAdView = new FeedAdView(activity, slotId, 320, 200);
        feedAdView.setADListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                events.append("loaded,");
            }

            @Override
            public void onAdFailed(String message) {
                events.append("failed:").append(message).append(',');
            }

            @Override
            public void onAdExposed() {
                events.append("exposed,");
            }

            @Override
            public void onAdClicked() {
                events.append("clicked,");
            }

            @Override
            public void onAdClosed() {
                events.append("closed,");
            }
        });
        activity.setContentView(feedAdView);
        AdTestSupport.waitUntil(() -> events.length() > 0);
        return feedAdView;
    }

    @Test
    public void hadsAdDrawnInBannerWebViewWithItsHtml() throws Exception {
        HadsServer.ad("h302", new JSONObject("{\"adType\": 12, \"content\": \"<a href='https://landing.example/h302'>Hads feed</a>\","
                + " \"reportUrls\": [\"" + TRACK + "h302-show\"]}"));
        FeedAdView feedAdView = load("9302");
        AdTestSupport.waitUntil(() -> feedAdView.getChildAt(0) instanceof BannerAd2);
        WebView webView = ((BannerAd2) feedAdView.getChildAt(0)).bannerWebView;
        String html = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<body><a href='https://landing.example/h302'>Hads feed</a></body>"));

        // the page finished loading: the banner is shown
        shadowOf(webView).getWebViewClient().onPageFinished(webView, null);
        AdTestSupport.waitUntil(() -> events.toString().contains("exposed,"));
        AdTestSupport.waitUntil(() -> ZenretraServer.tracks().contains("/t/h302-show"));

        // a link in the page is the click: the landing page opens
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "https://landing.example/h302");
        assertEquals("loaded,exposed,clicked,", events.toString());
        Intent landing = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(HadsAdActivity.class.getName(), landing.getComponent().getClassName());
        assertEquals("https://landing.example/h302", landing.getStringExtra("url"));
        AdTestSupport.waitUntil(() -> ZenretraServer.tracks().contains("/t/feed-h-click"));
    }

    @Test
    public void loadedOppoFallbackIsShownThroughBannerAd2() throws Exception {
        // OPPO started as the splash starts it, once per process
        MobAdManager.getInstance().init(activity, "o1", new IInitListener() {
            @Override
            public void onSuccess() {
                SdkConfig2.oppoInitialized = true;
            }

            @Override
            public void onFailed(String message) {
            }
        });
        AdTestSupport.waitUntil(() -> SdkConfig2.oppoInitialized);
        FeedAdView feedAdView = load("9303");
        assertEquals("loaded,", events.toString());
        AdTestSupport.waitUntil(() -> feedAdView.getChildAt(0) instanceof BannerAd2);
        String html = shadowOf(((BannerAd2) feedAdView.getChildAt(0)).bannerWebView).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<img src='https://oppo.ad.example/o303.png'><p>OPPO ad o303</p>"));
    }
}
