/*
 * Holds the static handlers that the bridge finds by reflection; appJumpTaoBao opens the "action"
 * URL from the message in Alibaba Baichuan's trade page, then replies to the page with that URL
 * through the response callback.
 */
package net.eltalin.kmkj.x5;

import android.app.Activity;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.tencent.smtt.sdk.WebView;

import java.util.HashMap;

import org.json.JSONObject;

/**
 *描述：百川
 */

public class X5TBJsCallHandlers {
    private static X5ResultTradeCallback albxCallback;
    private static HashMap<String, Boolean> clllHandle = new HashMap<>();

    /**
     * 用于该app内打开淘宝界面
     */
    public static void appJumpTaoBao(WebView view, JSONObject message, X5TBJsResponseCallback callback) {
        Log.e("X5TBJsCallHandlers", "appJumpTaoBao-->message=" + message.toString());
        if (null != view.getContext()) {

            try {
                if (message.has("action")) {
                    String url = message.getString("action");
                    if (albxCallback == null) {
                        albxCallback = new X5ResultTradeCallback();
                    }

                    // The view's context is cast to Activity, so a non-Activity context throws
                    // ClassCastException, which is caught and printed below.
                    AlibcTrade.openByUrl((Activity) view.getContext(), "detail", url
                            , null, new WebViewClient()
                            , new WebChromeClient()
                            , null, null, null, albxCallback);
                    // 打开后把结果回给页面
                    if (callback != null) {
                        // The reply is sent right after openByUrl returns, so it reports the URL
                        // that was opened, not the trade outcome, which goes to albxCallback.
                        callback.apply(url);
                    }

                    albxCallback = null;
                }


            } catch (Exception e1) {
                e1.printStackTrace();
            }

        }
    }


}
