package net.eltalin.kmkj.x5;

import org.json.JSONObject;

/**
 * Describe: X5 网页视图对外的操作和回调
 */
public interface X5XIWebView {

    void loadUrl(String url);

    void loadSource(String source);

    void reload();

    void clearCache();

    void pausemusic();

    void reloadjs(String js);

    void goForward();

    void goBack();

    interface OnErrorListener {
        void onError(String type, Object message);
    }

    interface OnPageListener {
        void onReceivedJS(JSONObject js);

        void onReceivedTitle(String title);

        void onPageStart(String url);

        void onPageClose();

        void onPageFinish(String url, boolean canGoBack, boolean canGoForward);
    }
}
