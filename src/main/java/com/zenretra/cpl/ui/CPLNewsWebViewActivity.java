/*
 * Shows an article link in a WebView, rewards reading it with a timed progress ring, and rotates
 * banner ads. When the page load reports 100, it posts to the article tag endpoint. A true "data"
 * flag fills the ring at once. Otherwise a Timer advances it one step every 200 ms, and past 100
 * it requests the "popFeed" ad config and posts the article open request. Those two responses set
 * openSucceeded and feedReady, and whichever arrives second shows a CplFeedDialog and sets
 * RESULT_OK. Separately, the "newsDetail" ad config supplies a native ad id that a main-thread
 * Handler uses to reload a banner every 20 seconds.
 */
package com.zenretra.cpl.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zenretra.R;
import com.zenretra.image.loader.core.ImageLoader;
import com.zenretra.base.net.EventReporter;
import com.zenretra.base.net.NetResponse;
import com.zenretra.cpl.model.ad.AdConfigResult;
import com.zenretra.cpl.model.article.ArticleOpenResult;
import com.zenretra.cpl.util.ResponseParser;
import com.zenretra.cpl.widget.CPLCircularProgressView;
import com.zenretra.cpl.widget.CplContainerWebView;
import com.zenretra.cpl.widget.CplFeedDialog;
import com.zenretra.hads.common.data.HadsEventPayload;
import com.zenretra.a.b.banner.BannerAdCallback;
import com.zenretra.a.b.banner.BannerAdView;
import com.zenretra.sdk.config.SdkConfig;
import com.zenretra.sdk.user.UserIdProvider;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CPLNewsWebViewActivity extends Activity {

    private CplContainerWebView webView;
    ProgressBar progressBar;
    String link;
    String newsId;
    private String channelId;
    /**
     * Body of the most recent ad config response, written by both the "newsDetail" and "popFeed"
     * scenes; the feed dialog parses whatever it holds when both join flags are true.
     */
    String adConfig;
    /**
     * Taken from the tag response; when true the ring is filled immediately and no timer, popFeed
     * config or open request follows.
     */
    boolean hasReward;
    CPLCircularProgressView progressView;
    ImageView redBagImage;
    RelativeLayout redBagLayout;

    String nativeAdId;
    /**
     * newsAd is the banner most recently created, feedAd the one currently attached to
     * bannerContainer; right after a load they reference the same object.
     */
    BannerAdView newsAd, feedAd;
    FrameLayout bannerContainer;

    /**
     * Read and incremented on the Timer thread and read again in main-thread posts; it runs from 0
     * up to 101, where the timer stops.
     */
    int progress = 0;

    Timer timer;

    String openResponse;
    /**
     * openSucceeded and feedReady form a join: each callback sets its own flag and then checks
     * both, so the dialog appears once both responses have arrived, in either order.
     */
    boolean openSucceeded;
    boolean feedReady;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qa_cpl_mainwebview);
        webView = (CplContainerWebView) findViewById(R.id.news_webview);
        progressView = (CPLCircularProgressView) findViewById(R.id.cplprogressview);
        progressBar = (ProgressBar) findViewById(R.id.cpl_progressbar);
        redBagImage = (ImageView) findViewById(R.id.cpl_newsdetail_redbag_iv);
        redBagLayout = (RelativeLayout) findViewById(R.id.cpl_newsdetail_redbag_rv);
        bannerContainer = (FrameLayout) findViewById(R.id.bannerContainer);
        try {
            newsId = getIntent().getStringExtra("newsId");
            channelId = getIntent().getStringExtra("channelId");
            link = getIntent().getStringExtra("link");
            webView.loadUrl(link);
            webView.setVerticalScrollBarEnabled(false);
            WebSettings webSettings = webView.getSettings();
            // setMixedContentMode exists only from API 21, hence the version guard.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
            }
            webSettings.setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Every non-empty URL is loaded again in this same WebView, so navigation
                    // never leaves the activity.
                    if (!TextUtils.isEmpty(url)) {
                        webView.loadUrl(url);
                    }
                    return false;
                }
            });
            webSettings.setDomStorageEnabled(true);
            webSettings.setSupportMultipleWindows(true);
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // Each page that finishes loading reports 100 and sends a new tag request; the
                    // timer == null check below keeps it to one timer per activity.
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("appkey", SdkConfig.appKey);
                            // The user id is looked up with the app key rendered as a string, the
                            // same key sent as "appkey".
                            jsonObject.put("userId", UserIdProvider.getInstance(CPLNewsWebViewActivity.this).getUserId(String.valueOf(SdkConfig.appKey)));
                            jsonObject.put("articleId", newsId);
                        } catch (JSONException e) {
                        }
                        // Request code 1281 comes back in NetResponse.requestCode, and the
                        // callback ignores any response that carries another code.
                        EventReporter.report("https://power.cpl-host.example/reward/article/tag", jsonObject.toString(), 1281, new HadsEventPayload(), new NetResponse.EventReportCallback() {
                            @Override
                            public final void onSuccess(Object data) {
                                try {
                                    NetResponse resp = (NetResponse) data;
                                    if (resp.requestCode == 1281) {
                                        String tagResponse = (String) resp.body;
                                        if (tagResponse != null) {
                                            JSONObject rootjn = new JSONObject(tagResponse);
                                            // optBoolean yields false when "data" is missing or
                                            // not a boolean, which sends the flow into the timer
                                            // branch.
                                            hasReward = rootjn.optBoolean("data");
                                            if (hasReward) {
                                                progress = 100;
                                                progressView.setProgress(progress);
                                            } else {
                                                // A timer that already exists is not replaced, so
                                                // later page loads do not restart or speed up the
                                                // countdown.
                                                if (timer == null) {
                                                    timer = new Timer();
                                                    // Counts the reading progress up to 100, then requests the feed ad and the open reward
                                                    TimerTask timerTask = new TimerTask() {
                                                        @Override
                                                        public void run() {
                                                            // run executes on the Timer's own thread, so the
                                                            // view update is posted to the main looper rather
                                                            // than done here.
                                                            progress++;
                                                            // Worked timing: the first run is at 200 ms and
                                                            // raises progress to 1; the 100th run, at 200 + 99 ×
                                                            // 200 = 20 000 ms, shows 100; the 101st, at about
                                                            // 20.2 s, takes the else branch.
                                                            if (progress <= 100) {
                                                                new Handler(getMainLooper()).post(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        progressView.setProgress(progress);
                                                                    }
                                                                });
                                                            } else {
                                                                if (timer != null) {
                                                                    // cancel stops later runs, but this run continues,
                                                                    // so the config and open requests go out exactly
                                                                    // once.
                                                                    timer.cancel();
                                                                }
                                                                // The popFeed config and the open request are sent
                                                                // back to back and may answer in either order; both
                                                                // callbacks run the same join check.
                                                                requestAdConfig("popFeed");
                                                                JSONObject jsonObject = new JSONObject();
                                                                try {
                                                                    jsonObject.put("appkey", SdkConfig.appKey);
                                                                    jsonObject.put("userId", UserIdProvider.getInstance(CPLNewsWebViewActivity.this).getUserId(String.valueOf(SdkConfig.appKey)));
                                                                    jsonObject.put("articleId", newsId);
                                                                } catch (JSONException e) {
                                                                }
                                                                EventReporter.report("https://power.cpl-host.example/reward/article/open", jsonObject.toString(), 1282, new HadsEventPayload(), new NetResponse.EventReportCallback() {
                                                                    @Override
                                                                    public final void onSuccess(Object data2) {
                                                                        try {
                                                                            NetResponse resp2 = (NetResponse) data2;
                                                                            if (resp2.requestCode == 1282) {
                                                                                // The raw body is kept in openResponse because the
                                                                                // config callback may be the one that finally builds
                                                                                // the dialog and needs to parse it.
                                                                                openResponse = (String) resp2.body;
                                                                                JSONObject openjso = new JSONObject(openResponse);
                                                                                // The code is compared as the string "200";
                                                                                // optString returns an empty string when "code" is
                                                                                // absent, so no flag is set.
                                                                                if (openjso.optString("code").equals("200")) {
                                                                                    openSucceeded = true;
                                                                                    try {
                                                                                        if (openSucceeded && feedReady) {
                                                                                            ArticleOpenResult openResult = ResponseParser.parseArticleOpen(openResponse);
                                                                                            AdConfigResult adConfigResult = ResponseParser.parseAdConfig(adConfig);
                                                                                            // The dialog needs at least one ad, but RESULT_OK is
                                                                                            // set whenever both flags are true, even with an
                                                                                            // empty ad list.
                                                                                            if (adConfigResult.ads.size() > 0) {
                                                                                                CplFeedDialog cplFeedDialog = new CplFeedDialog(CPLNewsWebViewActivity.this, openResult, adConfigResult.ads);
                                                                                                cplFeedDialog.show();
                                                                                            }
                                                                                            setResult(RESULT_OK, new Intent());
                                                                                        }
                                                                                    } catch (Throwable th) {
                                                                                    }
                                                                                }
                                                                            }
                                                                        } catch (Throwable th2) {
                                                                        }
                                                                    }

                                                                    @Override
                                                                    public final void onFailure(Object data2) {
                                                                    }
                                                                });

                                                            }
                                                        }
                                                    };
                                                    // First run after 200 ms, then every 200 ms.
                                                    timer.schedule(timerTask, 200, 200);
                                                }
                                            }
                                        }
                                    }

                                } catch (Exception e) {

                                }

                            }

                            @Override
                            public final void onFailure(Object data) {
                            }
                        });
                    } else {
                        // A new navigation after a finished page brings the linear bar back and
                        // tracks its progress.
                        if (progressBar.getVisibility() == View.GONE)
                            progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(newProgress);
                    }
                    super.onProgressChanged(view, newProgress);
                }
            });
            // The banner config is requested at creation, independent of page loading and of the
            // reward flow.
            requestAdConfig("newsDetail");
            ImageLoader.getInstance().displayImage("https://app.cpl-host.example/cpl_iv_hh_news_progress.png", redBagImage);
        } catch (Throwable t) {
        }

        // The back icon finishes the activity directly, without stepping back through web history.
        findViewById(R.id.cpl_newdetail_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * Posts the app key, package name and scene code to the ad config endpoint and branches on
     * sceneCode: "popFeed" marks the feed as ready and may show the dialog, "newsDetail" reads
     * data._native[0].adid and starts the banner, and any other value only stores the body in
     * adConfig.
     */
    final void requestAdConfig(final String sceneCode) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("appkey", SdkConfig.appKey);
            jsonObject.put("packName", getPackageName());
            jsonObject.put("sceneCode", sceneCode);
        } catch (JSONException e) {

        }
        // This uses code 1281, the same as the tag request; each report has its own callback, so
        // the code check only filters out responses with a different code.
        EventReporter.report("https://power.cpl-host.example/reward/ad/config", jsonObject.toString(), 1281, new HadsEventPayload(), new NetResponse.EventReportCallback() {
            @Override
            public final void onSuccess(Object data) {
                NetResponse resp = (NetResponse) data;
                try {
                    if (resp.requestCode == 1281) {
                        adConfig = (String) resp.body;
                        if (sceneCode.equals("popFeed")) {
                            feedReady = true;
                            try {
                                // Same join as in the open callback: this branch shows the dialog
                                // only when the open request has already succeeded.
                                if (openSucceeded && feedReady) {
                                    ArticleOpenResult openResult = ResponseParser.parseArticleOpen(openResponse);
                                    AdConfigResult adConfigResult = ResponseParser.parseAdConfig(adConfig);
                                    if (adConfigResult.ads.size() > 0) {
                                        CplFeedDialog cplFeedDialog = new CplFeedDialog(CPLNewsWebViewActivity.this, openResult, adConfigResult.ads);
                                        cplFeedDialog.show();
                                    }
                                    setResult(RESULT_OK, new Intent());
                                }
                            } catch (Throwable th) {
                            }
                        } else if (sceneCode.equals("newsDetail")) {
                            // If the body has no "data" object, datajn is null, the next line
                            // throws, and the catch below drops it, so no banner is started.
                            JSONObject jsonObject = new JSONObject(adConfig);
                            JSONObject datajn = jsonObject.optJSONObject("data");
                            JSONArray nativeArray = datajn.optJSONArray("_native");
                            if (nativeArray != null && nativeArray.length() > 0) {
                                // Only the first entry of the _native array is used; an empty
                                // "adid" skips both the banner and the reload loop.
                                JSONObject nativeAry = (JSONObject) nativeArray.get(0);
                                nativeAdId = nativeAry.optString("adid");
                                if (!TextUtils.isEmpty(nativeAdId)) {
                                    // Schedules the first reload 20 s from now; handleMessage
                                    // reschedules itself every 20 s after that.
                                    handler.sendEmptyMessageDelayed(1, 20000L);
                                    newsAd = new BannerAdView(CPLNewsWebViewActivity.this, nativeAdId, new BannerAdCallback() {

                                        @Override
                                        public void onAdFailed(String errMsg) {
                                            // A failed load destroys only the pending banner;
                                            // whatever feedAd holds stays on screen.
                                            releaseNewsAd();
                                        }

                                        @Override
                                        public void onAdLoaded() {
                                            try {
                                                if (bannerContainer != null) {
                                                    bannerContainer.removeAllViews();
                                                    bannerContainer.addView(newsAd);
                                                    if (bannerContainer.getVisibility() != View.VISIBLE) {
                                                        bannerContainer.setVisibility(View.VISIBLE);
                                                    }
                                                    // The banner that was displayed is destroyed before
                                                    // the new one is recorded as displayed, so only one
                                                    // banner at a time stays live in the container.
                                                    releaseFeedAd();
                                                    feedAd = newsAd;
                                                }
                                            } catch (Throwable throwable) {
                                            }
                                        }

                                        @Override
                                        public void onAdShown() {
                                            if (bannerContainer != null && bannerContainer.getVisibility() != View.VISIBLE) {
                                                bannerContainer.setVisibility(View.VISIBLE);
                                            }
                                        }

                                        @Override
                                        public void onAdClicked() {
                                        }

                                        @Override
                                        public void onAdClosed() {
                                            // Closing only detaches the view; the banner object is
                                            // destroyed later by a reload, a newer load or
                                            // onDestroy.
                                            bannerContainer.removeAllViews();
                                        }
                                    });
                                }
                            }

                        }
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public final void onFailure(Object data) {
            }
        });
    }

    /**
     * Destroys the displayed banner and clears the reference, so a second call does nothing; any
     * error from destroy is swallowed.
     */
    final void releaseFeedAd() {
        try {
            if (feedAd != null) {
                feedAd.destroy();
                feedAd = null;
            }
        } catch (Throwable t) {

        }
    }

    /**
     * Same as releaseFeedAd but for the most recently created banner.
     */
    final void releaseNewsAd() {
        try {
            if (newsAd != null) {
                newsAd.destroy();
                newsAd = null;
            }
        } catch (Throwable t) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Pending reload messages are removed first, so no new banner is built for a destroyed
            // activity.
            handler.removeCallbacksAndMessages(null);
            releaseNewsAd();
            releaseFeedAd();
            // Cancelling the timer stops further ticks, so no config or open request is sent after
            // destruction.
            if (timer != null) {
                timer.cancel();
            }
            if (webView != null) {
                webView.destroy();
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.notifyResume();
    }

    // Message 1 reloads the banner ad and schedules itself again every 20 seconds
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    if (!TextUtils.isEmpty(nativeAdId)) {
                        if (newsAd != feedAd) {
                            releaseNewsAd();
                        }
                        newsAd = new BannerAdView(CPLNewsWebViewActivity.this, nativeAdId, new BannerAdCallback() {

                            @Override
                            public void onAdFailed(String errMsg) {
                                releaseNewsAd();
                            }

                            @Override
                            public void onAdLoaded() {
                                try {
                                    if (bannerContainer != null) {
                                        bannerContainer.removeAllViews();
                                        bannerContainer.addView(newsAd);
                                        if (bannerContainer.getVisibility() != View.VISIBLE) {
                                            bannerContainer.setVisibility(View.VISIBLE);
                                        }
                                        releaseFeedAd();
                                        feedAd = newsAd;
                                    }
                                } catch (Throwable throwable) {
                                }
                            }

                            @Override
                            public void onAdShown() {
                                if (bannerContainer != null && bannerContainer.getVisibility() != View.VISIBLE) {
                                    bannerContainer.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onAdClicked() {
                            }

                            @Override
                            public void onAdClosed() {
                                bannerContainer.removeAllViews();
                            }
                        });
                    }
                    // Reschedules whether or not an ad id is present, so the loop continues until
                    // onDestroy removes the pending messages.
                    handler.sendEmptyMessageDelayed(1, 20000L);
                    break;
                default:
                    break;

            }
        }
    };

}
