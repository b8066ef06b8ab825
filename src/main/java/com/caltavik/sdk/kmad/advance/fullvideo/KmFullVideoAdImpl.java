package com.caltavik.sdk.kmad.advance.fullvideo;

import android.content.Context;

import com.caltavik.sdk.kmad.model.KmADMeta;

/**
 * KM全屏视频广告
 */
public class KmFullVideoAdImpl implements KmFullVideoAd {
    public Context context;
    public KmADMeta adMeta;

    public KmFullVideoAdImpl(Context context, KmADMeta adMeta) {
        this.context = context;
        this.adMeta = adMeta;
    }
}
