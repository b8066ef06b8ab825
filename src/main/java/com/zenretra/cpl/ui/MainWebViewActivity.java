/*
 * Hosts a full-screen web page in CplContainerWebView from the "main_web_url" extra. It hands the
 * title, progress bar and no-network/content layouts to the view so its chrome client and
 * CplWebViewClient can update them, and exposes JsBridge to scripts as "cplJsBridge". Back, close
 * and the system back key branch on isPowerPage. On pages whose URL contains the power host, they
 * call page JavaScript (clientCallCanBack, clientCallCanClose, JSwxshow), falling back to bridge
 * methods when those are undefined. On other pages they use WebView history or finish. A RESULT_OK
 * for request 1283 calls the page's moneying function.
 */
package com.zenretra.cpl.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenretra.R;
import com.zenretra.cpl.util.ActivityStyleUtil;
import com.zenretra.cpl.widget.CplContainerWebView;
import com.zenretra.cpl.widget.CplWebViewClient;

public class MainWebViewActivity extends Activity {

    private ImageView backButton;
    private TextView titleView, closeButton;
    private LinearLayout noNetworkLayout;
    private RelativeLayout contentLayout;
    private ProgressBar progressBar;
    CplContainerWebView webView;

    private boolean paused, exitPrompted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qa_cpl_activity_main_webview);
        backButton = (ImageView) findViewById(R.id.iv_main_back);
        titleView = (TextView) findViewById(R.id.tv_main_title);
        closeButton = (TextView) findViewById(R.id.tv_main_close);
        noNetworkLayout = (LinearLayout) findViewById(R.id.ll_main_no_network);
        contentLayout = (RelativeLayout) findViewById(R.id.rl_main_content);
        progressBar = (ProgressBar) findViewById(R.id.pb_main_progress);
        webView = (CplContainerWebView) findViewById(R.id.main_webview);
        progressBar.setMax(100);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On a power page the script decides: the page's clientCallCanBack runs if
                // defined, else the bridge steps back one history entry.
                if (webView != null && isPowerPage()) {
                    webView.loadUrl("javascript:if(typeof clientCallCanBack != 'undefined'){clientCallCanBack()}else{window.cplJsBridge.cplGoBackOrForward(-1)}");
                } else {
                    // Other pages step back through history, and the activity finishes only when
                    // no history remains.
                    if (!webView.canGoBack()) {
                        finish();
                    } else {
                        webView.goBack();
                    }
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On a power page the close is delegated to clientCallCanClose or the bridge's
                // cplMainClose; elsewhere it finishes at once.
                if (webView != null && isPowerPage()) {
                    webView.loadUrl("javascript:if(typeof clientCallCanClose != 'undefined'){clientCallCanClose()}else{window.cplJsBridge.cplMainClose()}");
                } else {
                    finish();
                }
            }
        });
        // These fields must be set before the clients are created, because the CplWebViewClient
        // constructor reads them from webView.
        webView.activity = this;
        webView.progressBar = progressBar;
        webView.titleView = titleView;
        webView.noNetworkLayout = this.noNetworkLayout;
        webView.contentLayout = this.contentLayout;
        // KitKat and older use software layers; newer versions use hardware layers.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        } else {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
        webView.setWebChromeClient(webView.new ContainerChromeClient());
        webView.setWebViewClient(new CplWebViewClient(webView, webView.titleView, webView.progressBar, webView.noNetworkLayout, webView.contentLayout));
        webView.setLongClickable(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // The fallback scripts in this class call window.cplJsBridge, which exists only because of
        // this registration.
        webView.addJavascriptInterface(webView.new JsBridge(), "cplJsBridge");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setTextZoom(100);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setDownloadListener(webView.new ContainerDownloadListener());
        // The URL arrives in the extra that start puts on the intent.
        String url = getIntent().getStringExtra("main_web_url");
        webView.loadUrl(url);
        ActivityStyleUtil.apply(this, 0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    protected void onResume() {
        // paused is cleared just before the check, so notifyResume runs on every resume.
        paused = false;
        super.onResume();
        if (!paused) {
            webView.notifyResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Only request code 1283 with RESULT_OK reaches the page, and moneying is called
                // only if the page defines it.
                case 1283:
                    webView.loadUrl("javascript:if(typeof moneying != 'undefined'){moneying()}else{}");
                    break;
            }
        }
    }


    @Override
    public void onBackPressed() {
        // On a power page with history, the back key behaves like the back icon. At the root, the
        // first press sets exitPrompted and runs JSwxshow (or the bridge fallback); the next press
        // clears the flag and finishes. For example: press once, the prompt script runs; press
        // again, the activity closes.
        if (webView != null && isPowerPage()) {
            if (webView.canGoBack()) {
                webView.loadUrl("javascript:if(typeof clientCallCanBack != 'undefined'){clientCallCanBack()}else{window.cplJsBridge.cplGoBackOrForward(-1)}");
            } else {
                if (!exitPrompted) {
                    exitPrompted = true;
                    webView.loadUrl("javascript:if(typeof JSwxshow != 'undefined'){JSwxshow()}else{window.cplJsBridge.cplGoBackOrForward(-1)}");
                } else {
                    exitPrompted = false;
                    finish();
                }
            }
        } else {
            if (!webView.canGoBack()) {
                super.onBackPressed();
            } else {
                webView.goBack();
            }
        }
    }

    /**
     * Returns false after a failed load or when no URL is loaded; otherwise any URL containing the
     * host text anywhere counts as a power page.
     */
    final boolean isPowerPage() {
        if (webView.loadFailed) return false;
        if (webView == null || TextUtils.isEmpty(webView.getUrl())) return false;
        return webView.getUrl().contains("power.cpl-host.example");
    }

    public static void start(Context context, String url) {
        Intent intent = new Intent(context, MainWebViewActivity.class);
        intent.putExtra("main_web_url", url);
        // FLAG_ACTIVITY_NEW_TASK lets start be called with a non-Activity Context such as an
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


}
