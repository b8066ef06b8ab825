// Stand-in for the GDT (com.qq.e) ad SDK (not served by any registry): only the members the app calls.
// The full-screen "video" is a plain view over the Activity: it plays 5 seconds; a tap clicks while it
// plays and closes it once it has ended; a long tap skips (closes the video page) while it plays.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private static final long PLAY_MS = 5000;
    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private UnifiedInterstitialMediaListener mediaListener;
    private boolean loaded;
    private boolean ended;
    private TextView view;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        this(activity, posId, listener);
    }

    public void setVideoOption(VideoOption option) {
    }

    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadFullScreenAD() {
        handler.post(() -> {
            if (posId == null || posId.isEmpty()) {
                listener.onNoAD(new AdError(4001, "empty posId"));
                return;
            }
            loaded = true;
            listener.onADReceive();
            listener.onVideoCached();
        });
    }

    /** Loaded and not shown yet. */
    public boolean isValid() {
        return loaded && view == null;
    }

    public void showFullScreenAD(Activity host) {
        view = new TextView(host);
        view.setText("GDT full-screen video " + posId);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.rgb(0x1e, 0x5a, 0xa8));
        view.setTextColor(Color.WHITE);
        view.setOnClickListener(v -> {
            if (!ended) {
                listener.onADClicked();
            } else {
                close();
            }
        });
        view.setOnLongClickListener(v -> {
            if (!ended) {
                ended = true;
                if (mediaListener != null) {
                    mediaListener.onVideoPageClose();
                }
                close();
            }
            return true;
        });
        host.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onADOpened();
        listener.onADExposure();
        if (mediaListener != null) {
            mediaListener.onVideoStart();
        }
        handler.postDelayed(() -> {
            if (!ended) {
                ended = true;
                if (mediaListener != null) {
                    mediaListener.onVideoComplete();
                }
            }
        }, PLAY_MS);
    }

    public void close() {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
            listener.onADClosed();
        }
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
