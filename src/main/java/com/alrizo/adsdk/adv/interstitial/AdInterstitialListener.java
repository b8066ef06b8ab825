package com.alrizo.adsdk.adv.interstitial;

import com.alrizo.jysdk.adv.AdvError;

public interface AdInterstitialListener {
    void onADReceive();

    void onADExposure();

    void onADClicked();

    void onADClosed();

    void onError(AdvError error);
}
