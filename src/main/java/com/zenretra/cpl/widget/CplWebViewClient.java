package com.zenretra.cpl.widget;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * CPL 页面的加载状态：开始时显示进度条和内容，结束时写标题，主页面加载失败时换成无网络提示。
 */
public class CplWebViewClient extends WebViewClient {
    private final CplContainerWebView webView;
    private final TextView titleView;
    private final ProgressBar progressBar;
    private final LinearLayout noNetworkLayout;
    private final RelativeLayout contentLayout;

    public CplWebViewClient(CplContainerWebView webView, TextView titleView, ProgressBar progressBar,
                            LinearLayout noNetworkLayout, RelativeLayout contentLayout) {
        this.webView = webView;
        this.titleView = titleView;
        this.progressBar = progressBar;
        this.noNetworkLayout = noNetworkLayout;
        this.contentLayout = contentLayout;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        webView.loadFailed = false;
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        progressBar.setVisibility(View.GONE);
        if (!webView.loadFailed) {
            noNetworkLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            if (view.getTitle() != null) {
                titleView.setText(view.getTitle());
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (request.isForMainFrame()) {
            webView.loadFailed = true;
            noNetworkLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        }
    }
}
