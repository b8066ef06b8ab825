/*
 * Public entry point for native ad loads. Each of its four methods rejects a null activity or slot
 * and otherwise forwards the call unchanged to the JadAdNative singleton, which does the
 * placement-id, config and size checks.
 */
package com.jd.ad.sdk;

import android.app.Activity;

import com.jd.ad.sdk.core.an.JadNativeAdCallback;
import com.jd.ad.sdk.model.JadNativeSlot;
import com.jd.ad.sdk.model.error.JadError;
import com.jd.ad.sdk.util.AdLogger;

public class JadNative {

    /**
     * The holder is initialized on first access, so the same JadNative is returned every time.
     */
    public static JadNative getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void loadBannerAd(Activity activity, JadNativeSlot slot, JadNativeAdCallback callback) {
        // A null activity or slot is logged, then reported through nativeAdDidFail with a null ad
        // and a message-only JadError. With a null callback the log line is the only trace.
        if (activity == null || slot == null) {
            AdLogger.log("input params error activity is null or slot is null");
            if (callback != null) {
                callback.nativeAdDidFail(null,
                        new JadError("input params error: activity is null or slot is null"));
            }
            return;
        }
        // Forwarding happens only after both arguments are known to be non-null; the callback may
        // still be null.
        JadAdNative.getInstance().loadBannerAd(activity, slot, callback);
    }

    public void loadFeedAd(Activity activity, JadNativeSlot slot, JadNativeAdCallback callback) {
        if (activity == null || slot == null) {
            AdLogger.log("input params error activity is null or slot is null");
            if (callback != null) {
                callback.nativeAdDidFail(null,
                        new JadError("input params error: activity is null or slot is null"));
            }
            return;
        }
        // The feed load applies the same guard before delegating.
        JadAdNative.getInstance().loadFeedAd(activity, slot, callback);
    }

    public void loadInterstitialAd(Activity activity, JadNativeSlot slot, JadNativeAdCallback callback) {
        if (activity == null || slot == null) {
            AdLogger.log("input params error activity is null or slot is null");
            if (callback != null) {
                callback.nativeAdDidFail(null,
                        new JadError("input params error: activity is null or slot is null"));
            }
            return;
        }
        // The interstitial load delegates after the same null check.
        JadAdNative.getInstance().loadInterstitialAd(activity, slot, callback);
    }

    public void loadSplashAd(Activity activity, JadNativeSlot slot, JadNativeAdCallback callback) {
        if (activity == null || slot == null) {
            AdLogger.log("input params error activity is null or slot is null");
            if (callback != null) {
                callback.nativeAdDidFail(null,
                        new JadError("input params error: activity is null or slot is null"));
            }
            return;
        }
        // The splash load delegates after the same null check.
        JadAdNative.getInstance().loadSplashAd(activity, slot, callback);
    }

    static class InstanceHolder {
        public static JadNative INSTANCE = new JadNative();
    }
}
