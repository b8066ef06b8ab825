// Stand-in for the vivo ad SDK (not served by any registry): only the members the app calls.
// loadAd hands one drawn express view of the given size to onAdReady (an empty placement id or an SDK not
// initialised fails through onAdFailed); show is reported once it is on a window, a tap clicks, a long press
// closes.
package com.vivo.mobilead.unified.nativead;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

public class UnifiedVivoNativeExpressAd {
    private final Activity activity;
    private final AdParams params;
    private final UnifiedVivoNativeExpressListener listener;

    public UnifiedVivoNativeExpressAd(Activity activity, AdParams params, UnifiedVivoNativeExpressListener listener) {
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
            final VivoNativeExpressView express = new VivoNativeExpressView(activity);
            TextView ad = new TextView(activity);
            ad.setText("vivo express " + params.posId);
            ad.setBackgroundColor(Color.rgb(0x41, 0x5f, 0xff));
            ad.setTextColor(Color.WHITE);
            ad.setOnClickListener(v -> listener.onAdClick(express));
            ad.setOnLongClickListener(v -> {
                express.destroy();
                listener.onAdClose(express);
                return true;
            });
            float dp = activity.getResources().getDisplayMetrics().density;
            express.addView(ad, new FrameLayout.LayoutParams(params.nativeExpressWidth > 0 ? (int) (params.nativeExpressWidth * dp) : FrameLayout.LayoutParams.MATCH_PARENT,
                    params.nativeExpressHeight > 0 ? (int) (params.nativeExpressHeight * dp) : FrameLayout.LayoutParams.WRAP_CONTENT));
            express.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                public void onViewAttachedToWindow(View v) {
                    listener.onAdShow(express);
                }

                public void onViewDetachedFromWindow(View v) {
                }
            });
            listener.onAdReady(express);
        });
    }
}
