package com.alrizo.jysdk.manager.adview;

import com.alrizo.adsdk.adv.nativ.ADNativeExpressADView;

public interface JyAdViewListener {
    void onADClicked(ADNativeExpressADView view);

    void onAdCloseClicked(ADNativeExpressADView view);
}
