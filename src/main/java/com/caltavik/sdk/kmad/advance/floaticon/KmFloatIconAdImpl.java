package com.caltavik.sdk.kmad.advance.floaticon;

import android.content.Context;

import com.caltavik.sdk.kmad.model.KmADMeta;
import com.caltavik.sdk.kmad.model.KmAdParam;

/**
 * KM悬浮图标广告
 */
public class KmFloatIconAdImpl implements KmFloatIconAd {
    public Context context;
    public KmAdParam adParam;
    public KmADMeta adMeta;

    public KmFloatIconAdImpl(Context context, KmAdParam adParam, KmADMeta adMeta) {
        this.context = context;
        this.adParam = adParam;
        this.adMeta = adMeta;
    }
}
