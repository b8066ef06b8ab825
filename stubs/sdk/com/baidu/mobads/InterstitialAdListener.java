// Stand-in for the older Baidu ad SDK (com.baidu.mobads, not served by any registry): only the members the app calls.
package com.baidu.mobads;

public interface InterstitialAdListener {
    void onAdReady();

    void onAdPresent();

    void onAdClick(InterstitialAd ad);

    void onAdDismissed();

    void onAdFailed(String reason);
}
