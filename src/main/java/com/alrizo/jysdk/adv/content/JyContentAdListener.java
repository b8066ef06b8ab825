package com.alrizo.jysdk.adv.content;

import com.alrizo.jysdk.adv.AdvError;
import com.alrizo.jysdk.adv.nativ.JYNativeMediaAdData;

import java.util.List;

public interface JyContentAdListener {
    void onContentAdLoaded(List<JYNativeMediaAdData> data);

    void onError(AdvError error);
}
