// Stand-in for the GDT (com.qq.e) ad SDK (not served by any registry): only the members the app calls.
// The banner is this view itself: loadAD puts a plain text view in it (an empty placement id gets onNoAD);
// it reports exposure once it is attached to a window, a click when tapped, and close on a long press.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        handler.post(() -> {
            if (posId == null || posId.isEmpty()) {
                listener.onNoAD(new AdError(4001, "empty posId"));
                return;
            }
            removeAllViews();
            TextView ad = new TextView(getContext());
            ad.setText("GDT banner " + posId);
            ad.setGravity(Gravity.CENTER);
            ad.setBackgroundColor(Color.rgb(0x1e, 0x5a, 0xa8));
            ad.setTextColor(Color.WHITE);
            ad.setOnClickListener(v -> listener.onADClicked());
            ad.setOnLongClickListener(v -> {
                removeAllViews();
                listener.onADClosed();
                return true;
            });
            addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            listener.onADReceive();
            if (isAttachedToWindow()) {
                listener.onADExposure();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getChildCount() > 0) {
            listener.onADExposure();
        }
    }

    /** Refresh interval in seconds; the stand-in shows one ad per load. */
    public void setRefresh(int seconds) {
    }

    public void destroy() {
        removeAllViews();
    }
}
