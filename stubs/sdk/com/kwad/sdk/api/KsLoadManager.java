// Stand-in for the Kuaishou ad SDK (com.kwad.sdk, not served by any registry): only the members the app calls.
package com.kwad.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** Loads on the main thread; a placement id that is not positive gets onError. */
public class KsLoadManager {
    final Context context;
    final Handler handler = new Handler(Looper.getMainLooper());

    KsLoadManager(Context context) {
        this.context = context;
    }

    public void loadSplashScreenAd(final KsScene scene, final SplashScreenAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (scene.posId <= 0) {
                    listener.onError(40003, "invalid posId " + scene.posId);
                    return;
                }
                listener.onRequestResult(1);
                listener.onSplashScreenAdLoad(new KsSplashScreenAd(scene.posId));
            }
        });
    }

    public void loadNativeAd(final KsScene scene, final NativeAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (scene.posId <= 0) {
                    listener.onError(40003, "invalid posId " + scene.posId);
                    return;
                }
                List<KsNativeAd> ads = new ArrayList<>();
                for (int i = 0; i < scene.adNum; i++) {
                    ads.add(new KsNativeAd(scene.posId));
                }
                listener.onNativeAdLoad(ads);
            }
        });
    }

    public void loadConfigFeedAd(final KsScene scene, final FeedAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (scene.posId <= 0) {
                    listener.onError(40003, "invalid posId " + scene.posId);
                    return;
                }
                List<KsFeedAd> ads = new ArrayList<>();
                for (int i = 0; i < scene.adNum; i++) {
                    ads.add(new KsFeedAd(scene.posId));
                }
                listener.onFeedAdLoad(ads);
            }
        });
    }

    public interface NativeAdListener {
        void onError(int code, String msg);

        void onNativeAdLoad(List<KsNativeAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> ads);
    }

    public interface SplashScreenAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onSplashScreenAdLoad(KsSplashScreenAd splashScreenAd);
    }

    public void loadRewardVideoAd(final KsScene scene, final RewardVideoAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (scene.posId <= 0) {
                    listener.onError(40003, "invalid posId " + scene.posId);
                    return;
                }
                listener.onRequestResult(1);
                listener.onRewardVideoAdLoad(java.util.Collections.singletonList(new KsRewardVideoAd(scene.posId)));
            }
        });
    }

    public void loadFullScreenVideoAd(final KsScene scene, final FullScreenVideoAdListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (scene.posId <= 0) {
                    listener.onError(40003, "invalid posId " + scene.posId);
                    return;
                }
                listener.onRequestResult(1);
                listener.onFullScreenVideoAdLoad(java.util.Collections.singletonList(new KsFullScreenVideoAd(scene.posId)));
            }
        });
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onRewardVideoAdLoad(java.util.List<KsRewardVideoAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onFullScreenVideoAdLoad(java.util.List<KsFullScreenVideoAd> ads);
    }
}
