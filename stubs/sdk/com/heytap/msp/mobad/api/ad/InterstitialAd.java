// Stand-in for the OPPO/HeyTap ad SDK (not served by any registry): only the members the app calls.
// loadAd fails through onAdFailed(code, msg) for an empty placement id or an SDK not initialised; showAd lays
// a plain view over the Activity's content, a tap clicks it, closePopupWindow or a long press closes it.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;

public class InterstitialAd {
    private final Activity activity;
    private final String posId;
    private IInterstitialAdListener listener;
    private boolean loaded;
    private TextView shown;

    public InterstitialAd(Activity activity, String posId) {
        this.activity = activity;
        this.posId = posId;
    }

    public void setAdListener(IInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (posId == null || posId.isEmpty() || !MobAdManager.getInstance().isInitialized()) {
                listener.onAdFailed(-1, "no ad for " + posId);
                return;
            }
            loaded = true;
            listener.onAdReady();
        });
    }

    public void showAd() {
        if (!loaded || shown != null) {
            return;
        }
        shown = new TextView(activity);
        shown.setText("OPPO interstitial " + posId);
        shown.setGravity(Gravity.CENTER);
        shown.setBackgroundColor(Color.rgb(0x0b, 0x8a, 0x4b));
        shown.setTextColor(Color.WHITE);
        shown.setOnClickListener(v -> listener.onAdClick());
        shown.setOnLongClickListener(v -> {
            closePopupWindow();
            return true;
        });
        activity.addContentView(shown, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdShow();
    }

    public void closePopupWindow() {
        if (shown != null) {
            ((ViewGroup) shown.getParent()).removeView(shown);
            shown = null;
            loaded = false;
            listener.onAdClose();
        }
    }

    public void destroyAd() {
        closePopupWindow();
    }
}
