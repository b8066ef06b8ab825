package com.zenretra.a.splash;

import android.app.Activity;

import com.zenretra.api.core.fullvideo.QaFullVideoAd;
import com.zenretra.reward.loader.RewardVideoLoader;

/**
 * AdLoaderImpl.loadFullVideoAd 交给调用方的全屏视频广告：展示交给加载器，播放事件由 AdLoaderImpl 转给 adListener
 */
public final class FullVideoAdWrapper implements QaFullVideoAd {
    RewardVideoLoader loader;
    FullVideoAdInteractionListener adListener;

    @Override // com.zenretra.api.core.fullvideo.QaFullVideoAd
    public final void setFullVideoAdInteractionListener(FullVideoAdInteractionListener listener) {
        this.adListener = listener;
    }

    @Override // com.zenretra.api.core.fullvideo.QaFullVideoAd
    public final void showFullVideoAd(Activity activity) {
        if (this.loader != null) {
            this.loader.showAd(activity);
        }
    }
}
