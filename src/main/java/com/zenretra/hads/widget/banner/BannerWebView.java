package com.zenretra.hads.widget.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.zenretra.hads.ad.banner.BannerListener;
import com.zenretra.hads.model.AdData;

/**
 * 展示一条网页广告的 WebView；页面脚本通过 window.banner.click()/close() 报告点击与关闭
 */
public class BannerWebView extends WebView {
    public AdData ad;
    private BannerListener bannerListener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public BannerWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new Bridge(), "banner");
    }

    public void setAd(AdData ad) {
        this.ad = ad;
    }

    public void setBannerListener(BannerListener bannerListener) {
        this.bannerListener = bannerListener;
    }

    private final class Bridge {
        @JavascriptInterface
        public void click() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (bannerListener != null) {
                        bannerListener.onClick();
                    }
                }
            });
        }

        @JavascriptInterface
        public void close() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (bannerListener != null) {
                        bannerListener.onClose();
                    }
                }
            });
        }
    }
}
