// Stand-in for the OPPO/HeyTap ad SDK (not served by any registry): only the members the app calls.
package com.heytap.msp.mobad.api.listener;

public interface ISplashAdListener {
    void onAdDismissed();

    void onAdShow();

    void onAdShow(String extra);

    void onAdFailed(String msg);

    void onAdFailed(int code, String msg);

    void onAdClick();
}
