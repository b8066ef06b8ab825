// Stand-in for the GDT (com.qq.e) ad SDK (not served by any registry): only the members the app calls.
// The splash is a plain view in the container: shown at once, clickable, closed after a 5-second countdown
// (or by a click on the skip view the app gives). fetchAndShowIn loads and shows in one go; fetchAdOnly loads
// (an SDK that was not initialized, or a placement id that is not a number, gets onNoAD) and showAd shows.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

public class SplashAD {
    private static final long SHOW_MS = 5000;
    private final Context activity;
    private final View skipView;
    private final String posId;
    private final SplashADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean loaded;
    private boolean dismissed;

    public SplashAD(Activity activity, String posId, SplashADListener listener) {
        this(activity, (View) null, posId, listener, 0);
    }

    public SplashAD(Activity activity, String appId, String posId, SplashADListener listener, int fetchDelay) {
        this(activity, (View) null, posId, listener, fetchDelay);
    }

    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        this(activity, (View) null, posId, listener, fetchDelay);
    }

    public SplashAD(Context context, View skipView, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = context;
        this.skipView = skipView;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        handler.post(() -> {
            if (posId == null || posId.isEmpty()) {
                listener.onNoAD(new AdError(4001, "empty posId"));
                return;
            }
            loaded = true;
            listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000);
            showAd(container);
        });
    }

    public void fetchAdOnly() {
        handler.post(() -> {
            if (!GDTADManager.getInstance().isInitialized()) {
                listener.onNoAD(new AdError(2001, "sdk not initialized"));
            } else if (posId == null || !posId.matches("\\d+")) {
                listener.onNoAD(new AdError(4011, "invalid placement id " + posId));
            } else {
                loaded = true;
                listener.onADLoaded(SystemClock.elapsedRealtime() + 30 * 60 * 1000);
            }
        });
    }

    public void showAd(final ViewGroup container) {
        if (!loaded) {
            listener.onNoAD(new AdError(4014, "ad not loaded"));
            return;
        }
        final TextView view = new TextView(activity);
        view.setText("GDT " + posId);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.rgb(0x1e, 0x5a, 0xa8));
        view.setTextColor(Color.WHITE);
        view.setOnClickListener(v -> listener.onADClicked());
        container.addView(view, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (skipView != null) {
            skipView.setOnClickListener(v -> dismiss(container, view));
        }
        listener.onADPresent();
        listener.onADExposure();
        for (long left = SHOW_MS; left > 0; left -= 1000) {
            final long tick = left;
            handler.postDelayed(() -> {
                if (!dismissed) {
                    listener.onADTick(tick);
                }
            }, SHOW_MS - left);
        }
        handler.postDelayed(() -> dismiss(container, view), SHOW_MS);
    }

    private void dismiss(ViewGroup container, View view) {
        if (!dismissed) {
            dismissed = true;
            container.removeView(view);
            if (skipView != null) {
                container.removeView(skipView);
            }
            listener.onADDismissed();
        }
    }
}
