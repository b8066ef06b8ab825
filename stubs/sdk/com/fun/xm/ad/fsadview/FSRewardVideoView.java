// Stand-in for the Funshion ad SDK (com.fun.xm, a vendor aar no registry serves): only the members the app calls.
package com.fun.xm.ad.fsadview;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fun.xm.ad.listener.FSRewardVideoADListener;
import com.funshion.video.entity.FSADClickParams;

/** A plain "video" over the Activity: plays 5 seconds, then rewards; a tap clicks while it plays and closes it after. */
public class FSRewardVideoView extends TextView {
    private final Activity activity;
    private final FSRewardVideoADListener<FSRewardVideoView> listener;
    private boolean ended;

    public FSRewardVideoView(Activity activity, String posId, FSRewardVideoADListener<FSRewardVideoView> listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
        setText("Funshion video " + posId);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(0xe0, 0x6c, 0x1a));
        setTextColor(Color.WHITE);
        setOnClickListener(v -> {
            if (!ended) {
                listener.onADClick(new FSADClickParams());
            } else {
                ((ViewGroup) getParent()).removeView(this);
                listener.onADClose();
            }
        });
    }

    public void showAD() {
        activity.addContentView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onADShow();
        postDelayed(() -> {
            ended = true;
            listener.onADReward();
            listener.onADVideoPlayComplete();
        }, 5000);
    }
}
