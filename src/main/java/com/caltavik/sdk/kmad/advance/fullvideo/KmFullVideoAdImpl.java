package com.caltavik.sdk.kmad.advance.fullvideo;

import android.content.Context;

import com.caltavik.sdk.kmad.advance.banner.KmBannerAdImpl;
import com.caltavik.sdk.kmad.model.KmADMeta;

/**
 * KM全屏视频广告
 */
public class KmFullVideoAdImpl extends KmBannerAdImpl implements KmFullVideoAd {

    public KmFullVideoAdImpl(Context context, KmADMeta adMeta) {
        super(context, null, adMeta);
    }
}
