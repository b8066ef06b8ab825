// Stand-in for the vivo ad SDK (not served by any registry): only the members the app calls.
// loadAd fails through onAdFailed for an empty placement id or an SDK not initialised; showAd plays a plain view
// over the Activity for 5 seconds (the media listener hears start and completion); a tap clicks while it plays
// and closes it after.
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;

public class UnifiedVivoRewardVideoAd {
    private static final long PLAY_MS = 5000;
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoRewardVideoAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaListener mediaListener;
    private boolean loaded;
    private boolean ended;

    public UnifiedVivoRewardVideoAd(Activity activity, AdParams params, UnifiedVivoRewardVideoAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    public void loadAd() {
        handler.post(() -> {
            if (params.posId == null || params.posId.isEmpty() || !VivoAdManager.getInstance().isInitialized()) {
                listener.onAdFailed(new VivoAdError(402111, "no ad for " + params.posId));
                return;
            }
            loaded = true;
            listener.onAdReady();
        });
    }

    public void showAd(Activity host) {
        if (!loaded) {
            if (mediaListener != null) {
                mediaListener.onVideoError(new VivoAdError(402128, "not loaded"));
            }
            return;
        }
        loaded = false;
        ended = false;
        final TextView view = new TextView(host);
        view.setText("vivo video " + params.posId);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.rgb(0x41, 0x5f, 0xff));
        view.setTextColor(Color.WHITE);
        view.setOnClickListener(v -> {
            if (!ended) {
                listener.onAdClick();
            } else {
                ((ViewGroup) view.getParent()).removeView(view);
                listener.onAdClose();
            }
        });
        host.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdShow();
        if (mediaListener != null) {
            mediaListener.onVideoStart();
        }
        handler.postDelayed(() -> {
            ended = true;
            if (mediaListener != null) {
                mediaListener.onVideoCompletion();
            }
        }, PLAY_MS);
    }
}
