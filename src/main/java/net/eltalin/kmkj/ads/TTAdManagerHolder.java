package net.eltalin.kmkj.ads;

import android.app.Activity;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;

/**
 * 穿山甲：初始化一次，加载激励视频和开屏广告
 */
public class TTAdManagerHolder {
    private static final String TT_APP_ID = "YOUR_TT_APP_ID";
    private static boolean sInit;

    public static void init(Context context) {
        if (!sInit) {
            TTAdSdk.init(context, new TTAdConfig.Builder()
                    .appId(TT_APP_ID)
                    .useTextureView(false)
                    .allowShowNotify(true)
                    .supportMultiProcess(false)
                    .build());
            sInit = true;
        }
    }

    /**
     * @param codeId 广告位id
     * @param userId 用户id
     * @param extra 透传参数
     */
    public static void loadRewardVideoAd(Activity activity, String codeId, String userId, String extra, final SPleashInterface listener) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setUserID(userId)
                .setMediaExtra(extra)
                .build();
        TTAdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                listener.onError();
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                listener.onRewardVideoAdLoad(ad);
            }

            @Override
            public void onRewardVideoCached() {
                listener.onVideoCached();
            }
        });
    }

    public static void loadSpleash(Activity activity, String codeId, String userId, String extra, final HomeSpleash listener) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setUserID(userId)
                .setMediaExtra(extra)
                .build();
        TTAdSdk.getAdManager().createAdNative(activity).loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                listener.onError();
            }

            @Override
            public void onTimeout() {
                listener.timeOut();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                listener.onSplashAdLoad(ad);
            }
        }, 3000);
    }

    public interface SPleashInterface {
        void onError();

        void onVideoCached();

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    public interface HomeSpleash {
        void onError();

        void timeOut();

        void onSplashAdLoad(TTSplashAd ad);
    }
}
