package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for Pangle's splash ad: a plain view (the ad text and a skip button) that reports
 * show when attached, click when clicked, skip when skipped and time over after COUNTDOWN_MS.
 */
public class TTSplashAd {

    public static final long COUNTDOWN_MS = 5000;

    private final FrameLayout view;
    private AdInteractionListener listener;
    private boolean ended;

    TTSplashAd(Context context, AdSlot slot) {
        view = new FrameLayout(context);
        view.setBackgroundColor(Color.rgb(30, 136, 229));
        TextView text = new TextView(context);
        text.setText("开屏广告 " + slot.codeId);
        text.setTextColor(Color.WHITE);
        view.addView(text, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        Button skip = new Button(context);
        skip.setText("跳过");
        view.addView(skip, new FrameLayout.LayoutParams(-2, -2, Gravity.TOP | Gravity.END));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAdClicked(view, 1);
            }
        });
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ended && listener != null) listener.onAdSkip();
                ended = true;
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (listener != null) listener.onAdShow(view, 1);
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!ended && listener != null) listener.onAdTimeOver();
                        ended = true;
                    }
                }, COUNTDOWN_MS);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
