package net.eltalin.kmkj.x5;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.json.JSONObject;

/**
 * Describe: X5 网页视图封装；prompt 里的 pink:// 消息经 X5TBJsBridge 交给页面监听和百川处理
 */
public class X5WebView implements X5XIWebView {
    private final FrameLayout mRoot;
    private final WebView mWebView;
    private final X5TBJsBridge mBridge;
    private OnErrorListener mOnErrorListener;
    private OnPageListener mOnPageListener;

    public X5WebView(Context context) {
        mRoot = new FrameLayout(context);
        mWebView = new WebView(context);
        mRoot.addView(mWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mBridge = new X5TBJsBridge(mWebView, X5TBJsCallHandlers.class);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (mOnPageListener != null) {
                    mOnPageListener.onPageStart(url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mOnPageListener != null) {
                    mOnPageListener.onPageFinish(url, view.canGoBack(), view.canGoForward());
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (mOnErrorListener != null) {
                    mOnErrorListener.onError("error", description);
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (mOnPageListener != null) {
                    mOnPageListener.onReceivedTitle(title);
                }
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                result.confirm(mBridge.promptOnJsPrompt(url, message, defaultValue, new BridgeListener()));
                return true;
            }

            @Override
            public void onCloseWindow(WebView window) {
                if (mOnPageListener != null) {
                    mOnPageListener.onPageClose();
                }
            }
        });
    }

    public View getView() {
        return mRoot;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnPageListener(OnPageListener listener) {
        mOnPageListener = listener;
    }

    @Override
    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    @Override
    public void loadSource(String source) {
        mWebView.loadDataWithBaseURL(null, source, "text/html", "utf-8", null);
    }

    @Override
    public void reload() {
        mWebView.reload();
    }

    @Override
    public void clearCache() {
        mWebView.clearCache(true);
    }

    @Override
    public void pausemusic() {
        mWebView.onPause();
    }

    @Override
    public void reloadjs(String js) {
        mWebView.loadUrl("javascript:" + js);
    }

    @Override
    public void goForward() {
        mWebView.goForward();
    }

    @Override
    public void goBack() {
        mWebView.goBack();
    }

    /**
     * 桥只回报消息：每条先按 handlerName 交给 X5TBJsCallHandlers，再交给页面监听
     */
    private class BridgeListener implements OnPageListener {
        @Override
        public void onReceivedJS(JSONObject js) {
            mBridge.call(js, mWebView);
            if (mOnPageListener != null) {
                mOnPageListener.onReceivedJS(js);
            }
        }

        @Override
        public void onReceivedTitle(String title) {
        }

        @Override
        public void onPageStart(String url) {
        }

        @Override
        public void onPageClose() {
        }

        @Override
        public void onPageFinish(String url, boolean canGoBack, boolean canGoForward) {
        }
    }
}
