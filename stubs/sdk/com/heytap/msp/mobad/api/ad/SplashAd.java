// Stand-in for the OPPO/HeyTap ad SDK (not served by any registry): only the members the app calls.
// The splash loads when it is built: an empty placement id or an SDK not initialised fails through
// onAdFailed(code, msg); otherwise a plain view with the title and description goes over the Activity's
// content, a tap clicks it, and it closes itself after 5 seconds.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;

public class SplashAd {
    private static final long SHOW_MS = 5000;

    public SplashAd(final Activity activity, final String posId, final ISplashAdListener listener, final SplashAdParams params) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> {
            if (posId == null || posId.isEmpty() || !MobAdManager.getInstance().isInitialized()) {
                listener.onAdFailed(-1, "no ad for " + posId);
                return;
            }
            final TextView view = new TextView(activity);
            view.setText("OPPO " + posId + "\n" + params.title + "\n" + params.desc);
            view.setGravity(Gravity.CENTER);
            view.setBackgroundColor(Color.rgb(0x0b, 0x8a, 0x4b));
            view.setTextColor(Color.WHITE);
            view.setOnClickListener(v -> listener.onAdClick());
            activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            listener.onAdShow();
            listener.onAdShow("");
            handler.postDelayed(() -> {
                ((ViewGroup) view.getParent()).removeView(view);
                listener.onAdDismissed();
            }, SHOW_MS);
        });
    }
}
