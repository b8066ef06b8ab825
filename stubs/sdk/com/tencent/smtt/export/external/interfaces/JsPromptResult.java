// Stand-in for the Tencent X5 (TBS) web view SDK (not served by any registry): hands on to the system WebView; only the members the app calls.
package com.tencent.smtt.export.external.interfaces;

/** The answer to a page's prompt(). */
public class JsPromptResult {
    private final android.webkit.JsPromptResult mResult;

    public JsPromptResult(android.webkit.JsPromptResult result) {
        mResult = result;
    }

    public void confirm(String value) {
        mResult.confirm(value);
    }
}
