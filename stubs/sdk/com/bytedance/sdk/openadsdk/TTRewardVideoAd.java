package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for Pangle's reward video: a plain full-screen view over the Activity that reports
 * show when attached, a bar click when clicked, completion and the slot's reward after PLAY_MS,
 * a skip when closed before that, and close when closed.
 */
public class TTRewardVideoAd {

    public static final long PLAY_MS = 15000;

    private final AdSlot slot;
    private RewardAdInteractionListener listener;
    private boolean complete;
    private TTAppDownloadListener downloadListener;

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** The ad offers no app to download, so the listener is only kept. */
    public void setDownloadListener(TTAppDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public void showRewardVideoAd(Activity activity) {
        final ViewGroup root = (ViewGroup) activity.getWindow().getDecorView();
        final FrameLayout view = new FrameLayout(activity);
        view.setBackgroundColor(Color.rgb(67, 160, 71));
        TextView text = new TextView(activity);
        text.setText("激励视频 " + slot.rewardName + " x" + slot.rewardAmount);
        text.setTextColor(Color.WHITE);
        view.addView(text, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        Button close = new Button(activity);
        close.setText("关闭");
        view.addView(close, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAdVideoBarClick();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                root.removeView(view);
                if (listener == null) return;
                if (!complete) listener.onSkippedVideo();
                listener.onAdClose();
            }
        });
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (view.getParent() == null) return;
                complete = true;
                if (listener == null) return;
                listener.onVideoComplete();
                listener.onRewardVerify(true, slot.rewardAmount, slot.rewardName, 0, "");
            }
        }, PLAY_MS);
        root.addView(view, new FrameLayout.LayoutParams(-1, -1));
        if (listener != null) listener.onAdShow();
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }
}
