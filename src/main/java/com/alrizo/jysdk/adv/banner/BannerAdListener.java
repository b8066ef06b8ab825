package com.alrizo.jysdk.adv.banner;

import com.alrizo.jysdk.adv.AdvError;

public interface BannerAdListener {
    void onADReceive();

    void onADExposure();

    void onADClicked();

    void onADClosed();

    void onError(AdvError error);
}
