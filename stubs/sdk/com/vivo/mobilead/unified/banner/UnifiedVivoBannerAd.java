// Stand-in for the vivo ad SDK (not served by any registry): only the members the app calls.
// loadAd hands a plain banner view to onAdReady (an empty placement id or an SDK not initialised fails through
// onAdFailed); show is reported once the view is on a window, a tap clicks, a long press closes.
package com.vivo.mobilead.unified.banner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoBannerAd {
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoBannerAdListener listener;
    private TextView view;

    public UnifiedVivoBannerAd(Activity activity, AdParams params, UnifiedVivoBannerAdListener listener) {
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
            view = new TextView(activity);
            view.setText("vivo banner " + params.posId);
            view.setGravity(Gravity.CENTER);
            view.setBackgroundColor(Color.rgb(0x41, 0x5f, 0xff));
            view.setTextColor(Color.WHITE);
            view.setOnClickListener(v -> listener.onAdClick());
            view.setOnLongClickListener(v -> {
                destroy();
                listener.onAdClose();
                return true;
            });
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                public void onViewAttachedToWindow(View v) {
                    listener.onAdShow();
                }

                public void onViewDetachedFromWindow(View v) {
                }
            });
            listener.onAdReady(view);
        });
    }

    public void destroy() {
        if (view != null && view.getParent() instanceof android.view.ViewGroup) {
            ((android.view.ViewGroup) view.getParent()).removeView(view);
        }
    }
}
