package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for Pangle's ad loader: a load fails through the listener's onError before init or
 * with an empty placement id, else delivers the ad at once.
 */
public class TTAdNative {

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadSplashAd(AdSlot slot, SplashAdListener listener, int timeout) {
        String error = check(slot);
        if (error != null) {
            listener.onError(-1, error);
        } else {
            listener.onSplashAdLoad(new TTSplashAd(context, slot));
        }
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        String error = check(slot);
        if (error != null) {
            listener.onError(-1, error);
        } else {
            listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
            listener.onRewardVideoCached();
        }
    }

    private static String check(AdSlot slot) {
        if (!TTAdSdk.isInited()) return "sdk not initialised";
        if (slot.codeId == null || slot.codeId.isEmpty()) return "code id is empty";
        return null;
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }
}
