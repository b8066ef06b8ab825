package com.zenretra.hads.widget.banner;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenretra.hads.HadsAdActivity;
import com.zenretra.hads.model.AdData;

/**
 * 网页广告的页面事件：加载完成时交给 callback 展示；点击页面链接时打开落地页并报告点击
 */
public class BannerWebViewClient extends WebViewClient {
    private final Context context;
    public BannerWebViewCallback callback;
    public AdData adData;

    public BannerWebViewClient(Context context) {
        this.context = context;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (callback != null) {
            callback.onShow(view);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Intent intent = new Intent(context, HadsAdActivity.class);
        intent.putExtra("url", url);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        if (callback != null) {
            callback.onClick();
        }
        return true;
    }
}
