package com.alrizo.adsdk.adv.contentad;

import com.alrizo.adsdk.adv.nativ.INativeMediaAdData;
import com.alrizo.jysdk.adv.AdvError;

import java.util.List;

public interface ContentAdListener {
    void onContentAdLoaded(List<INativeMediaAdData> data);

    void onError(AdvError error);
}
