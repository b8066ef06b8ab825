package com.alrizo.adsdk.adv.banner;

import com.alrizo.jysdk.adv.AdvError;

public interface ADBannerListener {
    void onADReceive();

    void onADExposure();

    void onADClicked();

    void onADClosed();

    void onError(AdvError error);
}
