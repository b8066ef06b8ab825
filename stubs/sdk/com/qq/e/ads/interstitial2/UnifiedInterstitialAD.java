// Stand-in for the GDT (com.qq.e) ad SDK (not served by any registry): only the members the app calls.
// The interstitial is a plain view laid over the Activity's content by show(); a tap clicks it, close() or a
// long press closes it. An empty placement id gets onNoAD.
// The full-screen "video" (loadFullScreenAD, showFullScreenAD) is such a view that plays 5 seconds: a tap clicks
// while it plays and closes it once it has ended; a long tap skips (closes the video page) while it plays.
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
    private TextView shown;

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

    public void loadAD() {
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

    public void loadFullScreenAD() {
        loadAD();
    }

    /** Loaded and not shown yet. */
    public boolean isValid() {
        return loaded && shown == null;
    }

    public void show() {
        if (!loaded || shown != null) {
            return;
        }
        shown = new TextView(activity);
        shown.setText("GDT interstitial " + posId);
        shown.setGravity(Gravity.CENTER);
        shown.setBackgroundColor(Color.rgb(0x1e, 0x5a, 0xa8));
        shown.setTextColor(Color.WHITE);
        shown.setOnClickListener(v -> listener.onADClicked());
        shown.setOnLongClickListener(v -> {
            close();
            return true;
        });
        activity.addContentView(shown, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onADOpened();
        listener.onADExposure();
    }

    public void showFullScreenAD(Activity host) {
        shown = new TextView(host);
        shown.setText("GDT full-screen video " + posId);
        shown.setGravity(Gravity.CENTER);
        shown.setBackgroundColor(Color.rgb(0x1e, 0x5a, 0xa8));
        shown.setTextColor(Color.WHITE);
        shown.setOnClickListener(v -> {
            if (!ended) {
                listener.onADClicked();
            } else {
                close();
            }
        });
        shown.setOnLongClickListener(v -> {
            if (!ended) {
                ended = true;
                if (mediaListener != null) {
                    mediaListener.onVideoPageClose();
                }
                close();
            }
            return true;
        });
        host.addContentView(shown, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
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
        if (shown != null) {
            ((ViewGroup) shown.getParent()).removeView(shown);
            shown = null;
            loaded = false;
            listener.onADClosed();
        }
    }

    public void destroy() {
        close();
        handler.removeCallbacksAndMessages(null);
    }
}
