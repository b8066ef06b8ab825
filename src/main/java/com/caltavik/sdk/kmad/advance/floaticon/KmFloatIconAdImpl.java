package com.caltavik.sdk.kmad.advance.floaticon;

import android.content.Context;

import com.caltavik.sdk.kmad.advance.banner.KmBannerAdImpl;
import com.caltavik.sdk.kmad.model.KmADMeta;
import com.caltavik.sdk.kmad.model.KmAdParam;

/**
 * KM悬浮图标广告
 */
public class KmFloatIconAdImpl extends KmBannerAdImpl implements KmFloatIconAd {

    public KmFloatIconAdImpl(Context context, KmAdParam adParam, KmADMeta adMeta) {
        super(context, adParam, adMeta);
    }
}
