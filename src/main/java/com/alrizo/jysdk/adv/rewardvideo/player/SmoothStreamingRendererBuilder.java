package com.alrizo.jysdk.adv.rewardvideo.player;

import android.content.Context;
import android.net.Uri;

/**
 * SmoothStreaming（.ism）：地址交给 MediaPlayer；它不支持的清单以 onError 和空闲状态结束。
 */
public class SmoothStreamingRendererBuilder extends ExtractorRendererBuilder {
    public SmoothStreamingRendererBuilder(Context context, String userAgent, String url,
                                          SmoothStreamingTestMediaDrmCallback drmCallback) {
        super(context, userAgent, Uri.parse(url));
    }
}
