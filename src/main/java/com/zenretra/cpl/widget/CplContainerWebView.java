package com.zenretra.cpl.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * CPL 页面的 WebView：页面标题、加载进度、无网络提示由宿主 Activity 交给它；
 * 页面 JS 经 cplJsBridge 回退或关闭页面，下载交给系统打开。
 */
public class CplContainerWebView extends WebView {
    public Activity activity;
    public ProgressBar progressBar;
    public TextView titleView;
    public LinearLayout noNetworkLayout;
    public RelativeLayout contentLayout;
    public boolean loadFailed;

    public CplContainerWebView(Context context) {
        super(context);
    }

    public CplContainerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 页面回到前台 */
    public void notifyResume() {
        onResume();
    }

    public class ContainerChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (progressBar != null) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (titleView != null && title != null) {
                titleView.setText(title);
            }
        }
    }

    /** 页面 JS 的 window.cplJsBridge */
    public class JsBridge {
        @JavascriptInterface
        public void cplGoBackOrForward(final int steps) {
            post(new Runnable() {
                @Override
                public void run() {
                    if (canGoBackOrForward(steps)) {
                        goBackOrForward(steps);
                    } else if (activity != null) {
                        activity.finish();
                    }
                }
            });
        }

        @JavascriptInterface
        public void cplMainClose() {
            post(new Runnable() {
                @Override
                public void run() {
                    if (activity != null) {
                        activity.finish();
                    }
                }
            });
        }
    }

    public class ContainerDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            } catch (Exception ignored) {
            }
        }
    }
}
