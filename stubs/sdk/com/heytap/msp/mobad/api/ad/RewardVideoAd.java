// Stand-in for the OPPO/HeyTap ad SDK (not served by any registry): only the members the app calls.
// loadAd fails through onAdFailed(code, msg) for an empty placement id or an SDK not initialised; showAd plays a
// plain view over the Activity for 5 seconds, then rewards; a tap clicks while it plays and closes it after.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;

public class RewardVideoAd {
    private static final long PLAY_MS = 5000;
    private final Activity activity;
    private final String posId;
    private final IRewardVideoAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean loaded;
    private boolean ended;
    private TextView shown;

    public RewardVideoAd(Activity activity, String posId, IRewardVideoAdListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        handler.post(() -> {
            if (posId == null || posId.isEmpty() || !MobAdManager.getInstance().isInitialized()) {
                listener.onAdFailed(-1, "no ad for " + posId);
                return;
            }
            loaded = true;
            listener.onAdSuccess();
        });
    }

    public void showAd() {
        if (!loaded || shown != null) {
            listener.onVideoPlayError("not loaded");
            return;
        }
        ended = false;
        shown = new TextView(activity);
        shown.setText("OPPO video " + posId);
        shown.setGravity(Gravity.CENTER);
        shown.setBackgroundColor(Color.rgb(0x0b, 0x8a, 0x4b));
        shown.setTextColor(Color.WHITE);
        shown.setOnClickListener(v -> {
            if (!ended) {
                listener.onAdClick(0);
            } else {
                destroyAd();
                listener.onVideoPlayClose(PLAY_MS);
            }
        });
        activity.addContentView(shown, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onVideoPlayStart();
        handler.postDelayed(() -> {
            ended = true;
            listener.onReward();
            listener.onVideoPlayComplete();
        }, PLAY_MS);
    }

    public void destroyAd() {
        if (shown != null) {
            ((ViewGroup) shown.getParent()).removeView(shown);
            shown = null;
            loaded = false;
        }
    }
}
