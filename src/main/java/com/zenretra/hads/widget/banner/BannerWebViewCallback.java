package com.zenretra.hads.widget.banner;

import android.webkit.WebView;

/**
 * 网页广告加载完成（可以展示）与页面里的点击
 */
public interface BannerWebViewCallback {
    void onShow(WebView webView);

    void onClick();
}
