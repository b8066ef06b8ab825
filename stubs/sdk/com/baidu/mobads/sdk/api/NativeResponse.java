// Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api, not served by any registry): only the members the app calls.
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.Collections;
import java.util.List;

/**
 * One self-rendered feed ad (a single image named after the placement id). Once registered, the
 * view being attached to a window is the exposure; handleClick is the click.
 */
public class NativeResponse {
    private final String posId;
    private AdInteractionListener listener;

    NativeResponse(String posId) {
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

    /** -1: no download started */
    public int getDownloadStatus() {
        return -1;
    }

    public boolean isNeedDownloadApp() {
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
                NativeResponse.this.listener.onADExposed();
            }
        });
    }

    public void handleClick(View view) {
        if (listener != null) {
            listener.onAdClick();
        }
    }

    public interface AdInteractionListener {
        void onAdClick();

        void onADExposed();

        void onADStatusChanged();

        void onAdUnionClick();
    }
}
