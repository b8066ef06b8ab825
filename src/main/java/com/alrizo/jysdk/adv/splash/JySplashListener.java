package com.alrizo.jysdk.adv.splash;

import com.alrizo.jysdk.adv.AdvError;

public interface JySplashListener {
    void onADPresent();

    void onADExposure();

    void onADClicked();

    /**
     * @param millisUntilFinished 剩余毫秒数
     */
    void onADTick(long millisUntilFinished);

    void onADDismissed();

    void onError(AdvError error);
}
