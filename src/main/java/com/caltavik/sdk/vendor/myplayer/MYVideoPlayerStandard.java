package com.caltavik.sdk.vendor.myplayer;

import android.content.Context;

/**
 * 标准播放器（开屏视频）
 */
public class MYVideoPlayerStandard extends MYVideoPlayerNative {
    public MYVideoPlayerStandard(Context context) {
        super(context);
    }
}
