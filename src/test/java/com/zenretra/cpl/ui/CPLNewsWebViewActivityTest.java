package com.zenretra.cpl.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.zenretra.AdTestSupport;
import com.zenretra.R;
import com.zenretra.a.b.banner.BannerAdView;
import com.zenretra.cpl.widget.CplFeedDialog;
import com.zenretra.sdk.config.SdkConfig;
import com.zenretra.sdk.user.UserIdProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import zenretra.server.CplServer;

@RunWith(RobolectricTestRunner.class)
public class CPLNewsWebViewActivityTest {
    private static final String CONFIG = "{"
            + "\"9601_native\": {\"platform\": \"qa_gdt\", \"appId\": \"g1\", \"posId\": \"1601\", \"adType\": 0}}";

    @Test
    public void readArticleIsRewardedWithFeedDialogAndBannerRefreshes() throws Exception {
        AdTestSupport.init(7601, CONFIG);
        SdkConfig.appKey = 7601;
        CplServer.start();
        CplServer.sceneAds("newsDetail", "9601");
        CplServer.sceneAds("popFeed", "9601");
        CplServer.articleCoins("a1", 30);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CPLNewsWebViewActivity.class)
                .putExtra("newsId", "a1").putExtra("channelId", "c1").putExtra("link", "https://news.example/a1");
        final CPLNewsWebViewActivity activity = Robolectric.buildActivity(CPLNewsWebViewActivity.class, intent).setup().get();
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        WebView web = (WebView) activity.findViewById(R.id.news_webview);
        assertEquals("https://news.example/a1", shadowOf(web).getLastLoadedUrl());

        // newsDetail: the banner in the banner container, reloaded after 20 seconds
        final View banner = activity.findViewById(R.id.bannerContainer);
        AdTestSupport.waitUntil(() -> activity.feedAd != null && activity.feedAd.getParent() == banner);
        BannerAdView first = activity.feedAd;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        AdTestSupport.waitUntil(() -> activity.feedAd != first && activity.feedAd.getParent() == banner);
        assertNotSame(first, activity.feedAd);

        // page loaded: article/tag answers false, the timer counts the reading progress to 100
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        AdTestSupport.waitUntil(() -> activity.timer != null);
        activity.progress = 90;
        AdTestSupport.waitUntil(() -> shadowOf(activity).getResultCode() == Activity.RESULT_OK);
        assertTrue(activity.progress > 100);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CplFeedDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void articleAlreadyRewardedShowsFullProgressWithoutTimer() throws Exception {
        SdkConfig.appKey = 7602;
        CplServer.start();
        CplServer.rewarded(UserIdProvider.getInstance(RuntimeEnvironment.getApplication()).getUserId("7602"), "a2");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CPLNewsWebViewActivity.class)
                .putExtra("newsId", "a2").putExtra("channelId", "c1").putExtra("link", "https://news.example/a2");
        final CPLNewsWebViewActivity activity = Robolectric.buildActivity(CPLNewsWebViewActivity.class, intent).setup().get();
        WebView web = (WebView) activity.findViewById(R.id.news_webview);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        AdTestSupport.waitUntil(() -> activity.progress == 100);
        assertNull(activity.timer);
    }
}
