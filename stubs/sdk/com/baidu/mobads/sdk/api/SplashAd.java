// Stand-in for the Baidu ad SDK (com.baidu.mobads.sdk.api, not served by any registry): only the members the app calls.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A splash ad: load fails without an initialized app id or with an empty ad place id; show puts a
 * plain view into the container (a click is an ad click, a long click closes it).
 */
public class SplashAd {
    private final Context context;
    private final String adPlaceId;
    private final SplashLpCloseListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean loaded;
    private ViewGroup container;

    public SplashAd(Context context, String adPlaceId, RequestParameters parameters, SplashLpCloseListener listener) {
        this.context = context;
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void load() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (BDAdConfig.appsid == null || BDAdConfig.appsid.isEmpty()) {
                    listener.onAdFailed("appsid not set");
                } else if (adPlaceId == null || adPlaceId.isEmpty()) {
                    listener.onAdFailed("empty ad place id");
                } else {
                    loaded = true;
                    listener.onADLoaded();
                }
            }
        });
    }

    public void show(final ViewGroup container) {
        if (!loaded) {
            listener.onAdFailed("not loaded");
            return;
        }
        this.container = container;
        TextView view = new TextView(context);
        view.setText("Baidu splash " + adPlaceId);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.rgb(40, 120, 60));
        view.setTextColor(Color.WHITE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                destroy();
                listener.onAdDismissed();
                return true;
            }
        });
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdPresent();
    }

    public void destroy() {
        if (container != null) {
            container.removeAllViews();
            container = null;
        }
    }
}
