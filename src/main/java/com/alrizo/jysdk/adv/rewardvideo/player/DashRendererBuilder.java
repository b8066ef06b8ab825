package com.alrizo.jysdk.adv.rewardvideo.player;

import android.content.Context;
import android.net.Uri;

/**
 * DASH（.mpd）：地址交给 MediaPlayer；它不支持的清单以 onError 和空闲状态结束。
 */
public class DashRendererBuilder extends ExtractorRendererBuilder {
    public DashRendererBuilder(Context context, String userAgent, String url, WidevineTestMediaDrmCallback drmCallback) {
        super(context, userAgent, Uri.parse(url));
    }
}
