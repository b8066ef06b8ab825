package com.zenretra.cpl.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenretra.R;
import com.zenretra.cpl.widget.CplContainerWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainWebViewActivityTest {
    private static final String PAGE = "https://power.cpl-host.example/task";

    private MainWebViewActivity open(String url) {
        Application app = RuntimeEnvironment.getApplication();
        MainWebViewActivity.start(app, url);
        Intent intent = shadowOf(app).getNextStartedActivity();
        return Robolectric.buildActivity(MainWebViewActivity.class, intent).setup().get();
    }

    /** Runs an action on the CPL page and answers the URL it loaded (the shadow WebView takes a javascript: URL as the page's). */
    private static String onPage(MainWebViewActivity activity, Runnable action) {
        activity.webView.loadUrl(PAGE);
        action.run();
        return shadowOf((WebView) activity.webView).getLastLoadedUrl();
    }

    @Test
    public void cplPageLoadsAndHandsBackCloseAndRewardToItsJs() {
        final MainWebViewActivity activity = open(PAGE);
        ShadowWebView web = shadowOf((WebView) activity.webView);
        assertEquals(PAGE, web.getLastLoadedUrl());

        assertTrue(onPage(activity, () -> activity.findViewById(R.id.iv_main_back).performClick()).contains("clientCallCanBack()"));
        assertTrue(onPage(activity, () -> activity.findViewById(R.id.tv_main_close).performClick()).contains("clientCallCanClose()"));
        assertTrue(onPage(activity, activity::onBackPressed).contains("JSwxshow()"));
        // an article read for the page's reward answers RESULT_OK
        Intent article = new Intent(activity, CPLNewsWebViewActivity.class);
        activity.startActivityForResult(article, 1283);
        assertTrue(onPage(activity, () -> shadowOf(activity).receiveResult(article, Activity.RESULT_OK, new Intent()))
                .contains("moneying()"));
        assertFalse(activity.isFinishing());

        // the page's JS closes the page through the bridge
        ((CplContainerWebView.JsBridge) web.getJavascriptInterface("cplJsBridge")).cplMainClose();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherPageBackAndCloseFinish() {
        MainWebViewActivity activity = open("https://www.example.com/");
        activity.findViewById(R.id.iv_main_back).performClick();
        assertEquals("https://www.example.com/", shadowOf((WebView) activity.webView).getLastLoadedUrl());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedCplPageShowsNoNetworkAndBackLeavesWithoutPageJs() {
        MainWebViewActivity activity = open(PAGE);
        WebView web = activity.webView;
        shadowOf(web).getWebViewClient().onReceivedError(web, new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(PAGE);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return null;
            }
        }, new WebResourceError() {
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            public CharSequence getDescription() {
                return "no network";
            }
        });
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_main_no_network).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_main_content).getVisibility());
        activity.findViewById(R.id.iv_main_back).performClick();
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        assertTrue(activity.isFinishing());
    }
}
