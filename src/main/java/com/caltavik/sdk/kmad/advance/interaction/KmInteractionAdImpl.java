package com.caltavik.sdk.kmad.advance.interaction;

import android.content.Context;

import com.caltavik.sdk.kmad.advance.banner.KmBannerAdImpl;
import com.caltavik.sdk.kmad.model.KmADMeta;

/**
 * KM插屏广告
 */
public class KmInteractionAdImpl extends KmBannerAdImpl implements KmInteractionAd {

    public KmInteractionAdImpl(Context context, KmADMeta adMeta) {
        super(context, null, adMeta);
    }
}
