// Stand-in for the older Baidu ad SDK (com.baidu.mobad.feeds, not served by any registry): only the members the app calls.
package com.baidu.mobad.feeds;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * One loaded feed ad (a single image named after the placement id). Once registered, the view
 * being attached to a window is the exposure; handleClick is the click.
 */
public class XAdNativeResponse implements NativeResponse {
    private final String posId;
    private AdInteractionListener listener;

    XAdNativeResponse(String posId) {
        this.posId = posId;
    }

    public String getTitle() {
        return "Baidu ad " + posId;
    }

    public String getDesc() {
        return "Baidu feed ad for " + posId;
    }

    public String getIconUrl() {
        return "https://baidu.ad.example/" + posId + "_icon.png";
    }

    public String getImageUrl() {
        return "https://baidu.ad.example/" + posId + ".png";
    }

    public List<String> getMultiPicUrls() {
        return Collections.emptyList();
    }

    public int getDownloadStatus() {
        return -1;
    }

    public boolean isDownloadApp() {
        return false;
    }

    public String getAppVersion() {
        return "";
    }

    public String getPublisher() {
        return "";
    }

    public String getAppPrivacyLink() {
        return "";
    }

    public String getAppPermissionLink() {
        return "";
    }

    public void registerViewForInteraction(View view, AdInteractionListener listener) {
        this.listener = listener;
        view.post(new Runnable() {
            @Override
            public void run() {
                XAdNativeResponse.this.listener.onADExposed();
            }
        });
    }

    public void handleClick(View view) {
        if (listener != null) {
            listener.onAdClick();
        }
    }
}
