// Stand-in for the Tencent X5 (TBS) web view SDK (not served by any registry): hands on to the system WebView; only the members the app calls.
package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.JsPromptResult;

public class WebChromeClient {

    public void onReceivedTitle(WebView view, String title) {
    }

    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        return false;
    }

    public void onCloseWindow(WebView window) {
    }
}
