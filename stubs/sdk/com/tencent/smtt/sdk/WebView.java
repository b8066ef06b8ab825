// Stand-in for the Tencent X5 (TBS) web view SDK (not served by any registry): hands on to the system WebView; only the members the app calls.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

/** The X5 web view: a frame around the system WebView, whose events it passes on with itself as the view. */
public class WebView extends FrameLayout {
    private final android.webkit.WebView mWeb;

    public WebView(Context context) {
        super(context);
        mWeb = new android.webkit.WebView(context);
        addView(mWeb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public WebSettings getSettings() {
        return new WebSettings(mWeb.getSettings());
    }

    public void setWebViewClient(final WebViewClient client) {
        mWeb.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                client.onPageStarted(WebView.this, url, favicon);
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                client.onPageFinished(WebView.this, url);
            }

            @Override
            public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
                client.onReceivedError(WebView.this, errorCode, description, failingUrl);
            }
        });
    }

    public void setWebChromeClient(final WebChromeClient client) {
        mWeb.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                client.onReceivedTitle(WebView.this, title);
            }

            @Override
            public boolean onJsPrompt(android.webkit.WebView view, String url, String message, String defaultValue,
                                      android.webkit.JsPromptResult result) {
                return client.onJsPrompt(WebView.this, url, message, defaultValue,
                        new com.tencent.smtt.export.external.interfaces.JsPromptResult(result));
            }

            @Override
            public void onCloseWindow(android.webkit.WebView window) {
                client.onCloseWindow(WebView.this);
            }
        });
    }

    public void loadUrl(String url) {
        mWeb.loadUrl(url);
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        mWeb.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public void reload() {
        mWeb.reload();
    }

    public boolean canGoBack() {
        return mWeb.canGoBack();
    }

    public boolean canGoForward() {
        return mWeb.canGoForward();
    }

    public void goBack() {
        mWeb.goBack();
    }

    public void goForward() {
        mWeb.goForward();
    }

    public void clearCache(boolean includeDiskFiles) {
        mWeb.clearCache(includeDiskFiles);
    }

    public void onPause() {
        mWeb.onPause();
    }
}
