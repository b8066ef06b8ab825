// Stand-in for the vivo ad SDK (not served by any registry): only the members the app calls.
// loadAd fails through onAdFailed for an empty placement id or an SDK not initialised; showAd lays a plain view
// over the Activity's content, a tap clicks it, a long press closes it.
package com.vivo.mobilead.unified.interstitial;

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

public class UnifiedVivoInterstitialAd {
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoInterstitialAdListener listener;
    private boolean loaded;

    public UnifiedVivoInterstitialAd(Activity activity, AdParams params, UnifiedVivoInterstitialAdListener listener) {
        this.activity = activity;
        this.params = params;
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (params.posId == null || params.posId.isEmpty() || !VivoAdManager.getInstance().isInitialized()) {
                listener.onAdFailed(new VivoAdError(402111, "no ad for " + params.posId));
                return;
            }
            loaded = true;
            listener.onAdReady();
        });
    }

    public void showAd() {
        if (!loaded) {
            return;
        }
        loaded = false;
        final TextView view = new TextView(activity);
        view.setText("vivo interstitial " + params.posId);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.rgb(0x41, 0x5f, 0xff));
        view.setTextColor(Color.WHITE);
        view.setOnClickListener(v -> listener.onAdClick());
        view.setOnLongClickListener(v -> {
            ((ViewGroup) view.getParent()).removeView(view);
            listener.onAdClose();
            return true;
        });
        activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdShow();
    }
}
