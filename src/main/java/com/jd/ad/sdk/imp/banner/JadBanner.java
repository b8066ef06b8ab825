package com.jd.ad.sdk.imp.banner;

import android.app.Activity;

import com.jd.ad.sdk.base.AdSpec;
import com.jd.ad.sdk.imp.JadListener;
import com.jd.ad.sdk.imp.feed.JadFeed;
import com.jd.ad.sdk.work.JadPlacementParams;

/**
 * 横幅广告
 */
public class JadBanner extends JadFeed {

    public JadBanner(Activity activity, JadPlacementParams params, JadListener listener) {
        super(activity, params, listener);
    }

    @Override
    public AdSpec.AdSpecType getSourceType() {
        return AdSpec.AdSpecType.BANNER;
    }
}
