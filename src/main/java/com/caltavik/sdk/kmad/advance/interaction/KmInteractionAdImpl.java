package com.caltavik.sdk.kmad.advance.interaction;

import android.content.Context;

import com.caltavik.sdk.kmad.model.KmADMeta;

/**
 * KM插屏广告
 */
public class KmInteractionAdImpl implements KmInteractionAd {
    public Context context;
    public KmADMeta adMeta;

    public KmInteractionAdImpl(Context context, KmADMeta adMeta) {
        this.context = context;
        this.adMeta = adMeta;
    }
}
