// Stand-in for the OPPO ad SDK (com.oppo.mobad.api, not served by any registry): only the members the app calls.
package com.oppo.mobad.api.ad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.oppo.mobad.api.MobAdManager;
import com.oppo.mobad.api.listener.ISplashAdListener;
import com.oppo.mobad.api.params.SplashAdParams;

/**
 * Loads and shows at once over the activity's content (a plain view): fails without init or with
 * an empty placement id; a click on the view is an ad click, a long click closes it.
 */
public class SplashAd {
    private final Activity activity;
    private final ISplashAdListener listener;
    private View view;

    public SplashAd(final Activity activity, final String posId, final ISplashAdListener listener, SplashAdParams params) {
        this.activity = activity;
        this.listener = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!MobAdManager.getInstance().isInitialized()) {
                    listener.onAdFailed("sdk not initialized");
                } else if (posId == null || posId.isEmpty()) {
                    listener.onAdFailed("empty posId");
                } else {
                    show(posId);
                }
            }
        });
    }

    private void show(String posId) {
        TextView text = new TextView(activity);
        text.setText("OPPO splash " + posId);
        text.setGravity(Gravity.CENTER);
        text.setBackgroundColor(Color.rgb(20, 130, 110));
        text.setTextColor(Color.WHITE);
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick();
            }
        });
        text.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                destroyAd();
                listener.onAdDismissed();
                return true;
            }
        });
        view = text;
        activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        listener.onAdShow();
    }

    public void destroyAd() {
        if (view != null && view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }
}
