// Stand-in for the older Baidu ad SDK (com.baidu.mobads.rewardvideo, not served by any registry): only the members the app calls.
// The video is a plain view over the Activity that the ad was created with: it plays 5 seconds; a tap clicks
// while it plays and closes it once it has ended.
package com.baidu.mobads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class RewardVideoAd {
    private static final long PLAY_MS = 5000;
    private final Context context;
    private final String adPlaceId;
    final RewardVideoAd.RewardVideoAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean loaded;
    private boolean shown;
    boolean ended;

    public RewardVideoAd(Context context, String adPlaceId, RewardVideoAd.RewardVideoAdListener listener, boolean useSurfaceView) {
        this.context = context;
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void load() {
        handler.post(() -> {
            if (adPlaceId == null || adPlaceId.isEmpty()) {
                listener.onAdFailed("empty adPlaceId");
                return;
            }
            loaded = true;
            listener.onVideoDownloadSuccess();
        });
    }

    /** Loaded and not shown yet. */
    public boolean isReady() {
        return loaded && !shown;
    }

    public void show() {
        if (!(context instanceof Activity)) {
            listener.onAdFailed("context is not an Activity");
            return;
        }
        shown = true;
        final TextView view = new TextView(context);
        view.setText("Baidu " + kind() + " " + adPlaceId);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.rgb(0x29, 0x32, 0xe1));
        view.setTextColor(Color.WHITE);
        view.setOnClickListener(v -> {
            if (!ended) {
                listener.onAdClick();
            } else {
                ((ViewGroup) view.getParent()).removeView(view);
                listener.onAdClose(1f);
            }
        });
        addControls(view);
        ((Activity) context).addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdShow();
        handler.postDelayed(() -> {
            if (!ended) {
                ended = true;
                listener.playCompletion();
            }
        }, PLAY_MS);
    }

    String kind() {
        return "reward video";
    }

    /** Further touch controls of the video view (the full-screen video's skip). */
    void addControls(TextView view) {
    }

    public interface RewardVideoAdListener {
        void onAdShow();

        void onAdClick();

        void onAdClose(float playScale);

        void onAdFailed(String reason);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();

        void playCompletion();
    }
}
