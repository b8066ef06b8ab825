// Stand-in for the older Baidu ad SDK (com.baidu.mobad.feeds, not served by any registry): only the members the app calls.
package com.baidu.mobad.feeds;

import android.view.View;

import java.util.List;

public interface NativeResponse {
    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImageUrl();

    List<String> getMultiPicUrls();

    int getDownloadStatus();

    boolean isDownloadApp();

    String getAppVersion();

    String getPublisher();

    String getAppPrivacyLink();

    String getAppPermissionLink();

    void registerViewForInteraction(View view, AdInteractionListener listener);

    void handleClick(View view);

    interface AdInteractionListener {
        void onAdClick();

        void onADExposed();

        void onADExposureFailed(int reason);

        void onADStatusChanged();

        void onAdUnionClick();
    }
}
