package com.jd.ad.sdk.imp.splash;

import android.app.Activity;
import android.view.View;

import com.jd.ad.sdk.base.AdSpec;
import com.jd.ad.sdk.imp.JadListener;
import com.jd.ad.sdk.imp.feed.JadFeed;
import com.jd.ad.sdk.model.AdModel;
import com.jd.ad.sdk.work.JadPlacementParams;

/**
 * 开屏广告：展示满跳过时长（skipTime 秒）后自动关闭，关闭按钮即跳过
 */
public class JadSplash extends JadFeed {

    public JadSplash(Activity activity, JadPlacementParams params, JadListener listener) {
        super(activity, params, listener);
    }

    @Override
    public AdSpec.AdSpecType getSourceType() {
        return AdSpec.AdSpecType.SPLASH;
    }

    @Override
    public void onShow(View view, AdModel adModel) {
        super.onShow(view, adModel);
        if (adRequest.getSkipTime() > 0) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    reportClose();
                }
            }, adRequest.getSkipTime() * 1000L);
        }
    }
}
