package ads.sdk.core.impl;

import android.app.Activity;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * 一次广告请求: 广告位id、用户、方向、透传信息, 开屏广告的容器, 以及加载它的 adNative
 */
public class AdRequest {
    public final String codeId;
    public final String userId;
    public final int orientation;
    public final String mediaExtra;
    public final FrameLayout container;
    public final TTAdNative adNative;

    public AdRequest(Activity activity, String codeId, String userId, int orientation, String mediaExtra) {
        this(activity, codeId, userId, orientation, mediaExtra, null);
    }

    public AdRequest(Activity activity, String codeId, String userId, int orientation, String mediaExtra, FrameLayout container) {
        this.codeId = codeId;
        this.userId = userId;
        this.orientation = orientation;
        this.mediaExtra = mediaExtra;
        this.container = container;
        this.adNative = TTAdSdk.getAdManager().createAdNative(activity);
    }
}
