// Stand-in for the GDT (com.qq.e) ad SDK (not served by any registry): only the members the app calls.
package com.qq.e.ads.splash;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

/**
 * A splash ad: fetchAdOnly loads (a placement id that is empty or not a number, or an SDK that
 * was not initialized, ends in onNoAD); showAd puts a plain view into the container, reports it
 * shown, counts down the 5 s display and dismisses; a click on the view is a click on the ad, one
 * on the skip view ends it.
 */
public class SplashAD {
    private static final long DURATION = 5000;

    private final Context context;
    private final View skipView;
    private final String posId;
    private final SplashADListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean loaded;
    private boolean dismissed;

    public SplashAD(Context context, View skipView, String posId, SplashADListener listener, int fetchDelay) {
        this.context = context;
        this.skipView = skipView;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAdOnly() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!GDTADManager.getInstance().isInitialized()) {
                    listener.onNoAD(new AdError(2001, "sdk not initialized"));
                } else if (posId == null || !posId.matches("\\d+")) {
                    listener.onNoAD(new AdError(4011, "invalid placement id " + posId));
                } else {
                    loaded = true;
                    listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000);
                }
            }
        });
    }

    public void showAd(final ViewGroup container) {
        if (!loaded) {
            listener.onNoAD(new AdError(4014, "ad not loaded"));
            return;
        }
        TextView adView = new TextView(context);
        adView.setText("GDT splash " + posId);
        adView.setGravity(Gravity.CENTER);
        adView.setBackgroundColor(Color.rgb(30, 90, 160));
        adView.setTextColor(Color.WHITE);
        adView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked();
            }
        });
        container.addView(adView, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (skipView != null) {
            skipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss(container);
                }
            });
        }
        listener.onADPresent();
        listener.onADExposure();
        for (long left = DURATION; left > 0; left -= 1000) {
            final long tick = left;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!dismissed) {
                        listener.onADTick(tick);
                    }
                }
            }, DURATION - left);
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss(container);
            }
        }, DURATION);
    }

    private void dismiss(ViewGroup container) {
        if (!dismissed) {
            dismissed = true;
            container.removeAllViews();
            listener.onADDismissed();
        }
    }
}
