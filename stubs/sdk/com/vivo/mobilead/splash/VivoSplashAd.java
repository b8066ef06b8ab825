// Stand-in for the vivo ad SDK (not served by any registry): only the members the app calls.
// loadAd fails through onNoAD for an empty placement id or an SDK not initialised; otherwise a plain view
// with the app title and description goes over the Activity's content, a tap clicks it, and it closes
// itself after 5 seconds.
package com.vivo.mobilead.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vivo.ad.model.AdError;
import com.vivo.ad.splash.SplashAdListener;
import com.vivo.mobilead.manager.VivoAdManager;

public class VivoSplashAd {
    private static final long SHOW_MS = 5000;
    private final Activity activity;
    private final SplashAdListener listener;
    private final SplashAdParams params;

    public VivoSplashAd(Activity activity, SplashAdListener listener, SplashAdParams params) {
        this.activity = activity;
        this.listener = listener;
        this.params = params;
    }

    public void loadAd() {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if (params.posId == null || params.posId.isEmpty() || !VivoAdManager.getInstance().isInitialized()) {
                listener.onNoAD(new AdError(402111, "no ad for " + params.posId));
                return;
            }
            final TextView view = new TextView(activity);
            view.setText("vivo " + params.posId + "\n" + params.appTitle + "\n" + params.appDesc);
            view.setGravity(Gravity.CENTER);
            view.setBackgroundColor(Color.rgb(0x41, 0x5f, 0xff));
            view.setTextColor(Color.WHITE);
            view.setOnClickListener(v -> listener.onADClicked());
            activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onADPresent();
            handler.postDelayed(() -> {
                ((ViewGroup) view.getParent()).removeView(view);
                listener.onADDismissed();
            }, SHOW_MS);
        });
    }
}
