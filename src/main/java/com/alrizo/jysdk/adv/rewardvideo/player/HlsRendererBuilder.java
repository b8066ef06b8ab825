package com.alrizo.jysdk.adv.rewardvideo.player;

import android.content.Context;
import android.net.Uri;

/**
 * HLS（.m3u8）：MediaPlayer 自己支持，与普通文件走同一条路。
 */
public class HlsRendererBuilder extends ExtractorRendererBuilder {
    public HlsRendererBuilder(Context context, String userAgent, String url) {
        super(context, userAgent, Uri.parse(url));
    }
}
