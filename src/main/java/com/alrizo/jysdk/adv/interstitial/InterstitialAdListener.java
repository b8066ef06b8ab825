package com.alrizo.jysdk.adv.interstitial;

import com.alrizo.jysdk.adv.AdvError;

public interface InterstitialAdListener {
    void onADReceive();

    void onADExposure();

    void onADClicked();

    void onADClosed();

    void onError(AdvError error);
}
