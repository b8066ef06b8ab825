/*
 * Weex component that shows a DrawWebview inside a transparent, full-size FrameLayout and reports
 * the rendered page height to the script side. When a page finishes loading, it runs a JavaScript
 * URL that reads document.body.scrollHeight and passes it as a string to HeightGetter.run, which
 * is registered as window.jo. Once a load has finished, every draw callback runs the same URL.
 * HeightGetter scales that height and fires a pagefinish event with it, but only when that event
 * is bound. The src prop loads a URL, and destroy releases the web view.
 */
package net.eltalin.kmkj.js;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import com.alrizo.jysdk.util.ScreenUtils;
import net.eltalin.kmkj.x5.DrawWebview;

public class NorWebViewComponent extends WXComponent {

    private DrawWebview webview;
    private Context context;
    /**
     * False from page start until onPageFinished, so the draw listener measures heights only for a
     * page that has finished loading.
     */
    private boolean isFinish=false;
    public NorWebViewComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    @Override
    protected View initComponentHostView(@NonNull Context context) {
        this.context=context;
        webview = new DrawWebview(context);

        WebSettings mWebSettings = webview.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDomStorageEnabled(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webview.setVerticalScrollBarEnabled(false);
        webview.setVerticalScrollbarOverlay(false);
        webview.setHorizontalScrollBarEnabled(false);
        webview.setHorizontalScrollbarOverlay(false);
        // Each draw after a finished load measures again, so a height change after loading fires
        // another pagefinish event with the new value.
        webview.setOnDrawListener(new DrawWebview.PageFinish() {
            @Override
            public void push() {
                    if(isFinish){
                        webview.loadUrl("javascript:window.jo.run(document.body.scrollHeight +'');");
                    }
                }

        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebSettings.setAllowContentAccess(true);//内容地址
        mWebSettings.setDefaultTextEncodingName("UTF-8");
        // The name jo must match window.jo in the JavaScript URLs run by the draw listener and by
        // onPageFinished.
        webview.addJavascriptInterface(new HeightGetter(), "jo");
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                isFinish=false;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Measures once on finish; isFinish is set right after, so later draws measure
                // too.
                webview.loadUrl("javascript:window.jo.run(document.body.scrollHeight +'');");
                isFinish=true;
                super.onPageFinished(view, url);
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        });

        FrameLayout frameLayout=new FrameLayout(context);
        frameLayout.setBackgroundColor(Color.TRANSPARENT);
        FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity=Gravity.TOP;
        webview.setLayoutParams(layoutParams);
        frameLayout.addView(webview);
        return frameLayout;

    }

    /**
     * Loads only once the host view exists, since webview is created in initComponentHostView; a
     * null or empty src is ignored.
     */
    @WXComponentProp(name = "src")
    public void setUrl(String src) {
        if (!TextUtils.isEmpty(src)) {
            if (getHostView() != null) {
                webview.loadUrl(src);
            }
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (webview != null) {
            webview.destroy();
        }
    }
    private class HeightGetter{
        @JavascriptInterface
        public void run(final String height){
            ((Activity)context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getDomObject().getEvents().contains("pagefinish")) {
                        Map<String, Object> params = new HashMap<>();
                        Log.d("onWebHeight111", "HeightGetter: " + ScreenUtils.dp2px(context,Integer.parseInt(height)) +"    "+ height);
                        // Fixed locale so the formatted ratio parses back as a float
                        NumberFormat nf = NumberFormat.getInstance(Locale.US);
                        nf.setMaximumFractionDigits(4);
                        // The height is the dp2px value of the page height, scaled by 750 over the
                        // screen width with the ratio rounded to 4 fraction digits, plus 20.
                        // Example: a screen width of 1080 gives 750/1080, formatted as 0.6944; if
                        // dp2px returns 3000, the event height is 0.6944*3000+20 = 2103.2. height
                        // must parse as an integer, which the scrollHeight +'' string supplies.
                        params.put("height", Float.parseFloat(nf.format(750f/ScreenUtils.getScreenWidth(context)))*ScreenUtils.dp2px(context,Integer.parseInt(height))+20f );
                        fireEvent("pagefinish", params);
                    }
                }
            });
        }
    }

}
