// Stand-in for the older Baidu ad SDK (com.baidu.mobads, not served by any registry): only the members the app calls.
package com.baidu.mobads;

public interface SplashAdListener {
    void onAdPresent();

    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdClick();
}
