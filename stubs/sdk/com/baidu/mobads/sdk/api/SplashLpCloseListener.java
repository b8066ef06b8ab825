// Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api, not served by any registry): only the members the app calls.
package com.baidu.mobads.sdk.api;

public interface SplashLpCloseListener {
    void onADLoaded();

    void onLpClosed();

    void onAdPresent();

    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdClick();
}
