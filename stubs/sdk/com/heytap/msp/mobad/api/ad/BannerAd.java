// Stand-in for the OPPO/HeyTap ad SDK (not served by any registry): only the members the app calls.
// getAdView() is the banner's frame from the start; loadAd puts a plain view in it (an empty placement id
// or an SDK not initialised fails through onAdFailed(code, msg)). Show is reported once the frame is on a
// window with an ad in it, a tap clicks, a long press closes.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.listener.IBannerAdListener;

public class BannerAd {
    private final String posId;
    private final FrameLayout frame;
    private IBannerAdListener listener;

    public BannerAd(Activity activity, String posId) {
        this.posId = posId;
        frame = new FrameLayout(activity);
        frame.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            public void onViewAttachedToWindow(View v) {
                if (frame.getChildCount() > 0) {
                    listener.onAdShow();
                }
            }

            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public View getAdView() {
        return frame;
    }

    public void setAdListener(IBannerAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (posId == null || posId.isEmpty() || !MobAdManager.getInstance().isInitialized()) {
                listener.onAdFailed(-1, "no ad for " + posId);
                return;
            }
            frame.removeAllViews();
            TextView ad = new TextView(frame.getContext());
            ad.setText("OPPO banner " + posId);
            ad.setGravity(Gravity.CENTER);
            ad.setBackgroundColor(Color.rgb(0x0b, 0x8a, 0x4b));
            ad.setTextColor(Color.WHITE);
            ad.setOnClickListener(v -> listener.onAdClick());
            ad.setOnLongClickListener(v -> {
                frame.removeAllViews();
                listener.onAdClose();
                return true;
            });
            frame.addView(ad);
            listener.onAdReady();
            if (frame.isAttachedToWindow()) {
                listener.onAdShow();
            }
        });
    }

    public void destroyAd() {
        frame.removeAllViews();
    }
}
