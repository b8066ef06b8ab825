package com.zenretra.nativead.loader;

import android.view.View;

import java.util.List;

/**
 * NativeAdContainer 的加载结果与关闭事件
 */
public interface AdCallback {
    void onAdFailed();

    void onAdLoaded(List<View> views);

    /** @param viewHash 被关闭的广告视图的 hashCode */
    void onAdClosed(int viewHash);
}
