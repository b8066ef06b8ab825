// Stand-in for the Kuaishou ad SDK (com.kwad.sdk, not served by any registry): only the members the app calls.
// The video is a plain view over the Activity: it plays 5 seconds; a tap clicks while it plays and closes it
// once it has ended; a long tap skips it while it plays.
package com.kwad.sdk.api;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class KsFullScreenVideoAd {
    private static final long PLAY_MS = 5000;
    final long posId;
    private FullScreenVideoAdInteractionListener listener;
    private boolean shown;
    private boolean ended;

    KsFullScreenVideoAd(long posId) {
        this.posId = posId;
    }

    /** Not shown yet. */
    public boolean isAdEnable() {
        return !shown;
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity, Object videoPlayConfig) {
        shown = true;
        final TextView view = new TextView(activity);
        view.setText("KS full-screen video " + posId);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.rgb(230, 90, 20));
        view.setTextColor(Color.WHITE);
        view.setOnClickListener(v -> {
            if (!ended) {
                listener.onAdClicked();
            } else {
                ((ViewGroup) view.getParent()).removeView(view);
                listener.onPageDismiss();
            }
        });
        view.setOnLongClickListener(v -> {
            if (!ended) {
                ended = true;
                listener.onSkippedVideo();
            }
            return true;
        });
        activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onVideoPlayStart();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (!ended) {
                ended = true;
                listener.onVideoPlayEnd();
            }
        }, PLAY_MS);
    }

    public interface FullScreenVideoAdInteractionListener {
        void onAdClicked();

        void onPageDismiss();

        void onVideoPlayError(int what, int extra);

        void onVideoPlayEnd();

        void onVideoPlayStart();

        void onSkippedVideo();
    }
}
