package com.alrizo.adsdk.adv.splash;

import com.alrizo.jysdk.adv.AdvError;

public interface AdSplashListener {
    void onADDismissed();

    void onError(AdvError error);

    void onADPresent();

    void onADClicked();

    void onADTick(long millisUntilFinished);

    void onADExposure();
}
