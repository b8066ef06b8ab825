// Stand-in for the Alibaba Baichuan trade SDK (not served by any registry; a shopping service): only the members the app calls.
package com.alibaba.baichuan.android.trade;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;

import java.util.Map;

public class AlibcTrade {

    /**
     * Opens the Taobao page of url for whatever app answers it; the show and taoke parameters are taken as given.
     * No trade is made here, so the callback hears only of a page that could not be opened.
     */
    public static int openByUrl(Activity activity, String pageType, String url, WebView webView, WebViewClient webViewClient,
                                WebChromeClient webChromeClient, Object showParams, Object taokeParams,
                                Map<String, String> trackParams, AlibcTradeCallback tradeCallback) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return 0;
        } catch (ActivityNotFoundException e) {
            if (tradeCallback != null) {
                tradeCallback.onFailure(-1, e.getMessage());
            }
            return -1;
        }
    }
}
