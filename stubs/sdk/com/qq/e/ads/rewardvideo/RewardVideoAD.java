// Stand-in for the GDT (com.qq.e) ad SDK (not served by any registry): only the members the app calls.
// The "video" is a plain view over the Activity: it plays 5 seconds, then rewards; a tap clicks while it
// plays and closes it once it has ended.
package com.qq.e.ads.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;

public class RewardVideoAD {
    private static final long PLAY_MS = 5000;
    private final Context context;
    private final String posId;
    private final RewardVideoADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean loaded;
    private boolean ended;
    private boolean shown;
    private long expireTimestamp;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this(context, posId, listener);
    }

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this(context, posId, listener);
    }

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this(context, posId, listener);
    }

    public boolean hasShown() {
        return shown;
    }

    /** A loaded ad may be shown for 30 minutes (SystemClock.elapsedRealtime time). */
    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    public void loadAD() {
        handler.post(() -> {
            if (posId == null || posId.isEmpty()) {
                listener.onError(new AdError(4001, "empty posId"));
                return;
            }
            loaded = true;
            expireTimestamp = SystemClock.elapsedRealtime() + 30 * 60 * 1000;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public void showAD() {
        if (!loaded || !(context instanceof Activity)) {
            listener.onError(new AdError(4014, "not loaded"));
            return;
        }
        shown = true;
        final Activity activity = (Activity) context;
        final TextView view = new TextView(activity);
        view.setText("GDT video " + posId);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.rgb(0x1e, 0x5a, 0xa8));
        view.setTextColor(Color.WHITE);
        view.setOnClickListener(v -> {
            if (!ended) {
                listener.onADClick();
            } else {
                ((ViewGroup) view.getParent()).removeView(view);
                listener.onADClose();
            }
        });
        activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onADShow();
        listener.onADExpose();
        handler.postDelayed(() -> {
            ended = true;
            listener.onReward(new HashMap<String, Object>());
            listener.onVideoComplete();
        }, PLAY_MS);
    }
}
