// Stand-in for the GDT (com.qq.e) ad SDK (not served by any registry): only the members the app calls.
// The splash is a plain view in the container: shown at once, clickable, closed after a 5-second countdown.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    private static final long SHOW_MS = 5000;
    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public SplashAD(Activity activity, String posId, SplashADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        handler.post(() -> {
            if (posId == null || posId.isEmpty()) {
                listener.onNoAD(new AdError(4001, "empty posId"));
                return;
            }
            final TextView view = new TextView(activity);
            view.setText("GDT " + posId);
            view.setGravity(Gravity.CENTER);
            view.setBackgroundColor(Color.rgb(0x1e, 0x5a, 0xa8));
            view.setTextColor(Color.WHITE);
            view.setOnClickListener(v -> listener.onADClicked());
            listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000);
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onADPresent();
            listener.onADExposure();
            for (long left = SHOW_MS; left > 0; left -= 1000) {
                final long tick = left;
                handler.postDelayed(() -> listener.onADTick(tick), SHOW_MS - left);
            }
            handler.postDelayed(() -> {
                container.removeView(view);
                listener.onADDismissed();
            }, SHOW_MS);
        });
    }
}
