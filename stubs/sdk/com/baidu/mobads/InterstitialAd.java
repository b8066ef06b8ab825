// Stand-in for the older Baidu ad SDK (com.baidu.mobads, not served by any registry): only the members the app calls.
package com.baidu.mobads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Loads on the main thread (an empty placement id fails) and shows the ad as a dialog holding a
 * plain view: shown is the present, a click on it the click, closing the dialog the dismiss.
 */
public class InterstitialAd {
    private final String posId;
    private InterstitialAdListener listener;
    private boolean ready;
    private Dialog dialog;

    public InterstitialAd(Context context, String posId) {
        this.posId = posId;
    }

    public void setListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (posId == null || posId.isEmpty()) {
                    listener.onAdFailed("empty placement id");
                } else {
                    ready = true;
                    listener.onAdReady();
                }
            }
        });
    }

    public boolean isAdReady() {
        return ready;
    }

    public void showAd(Activity activity) {
        ready = false;
        TextView view = new TextView(activity);
        view.setText("Baidu interstitial " + posId);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.rgb(40, 80, 220));
        view.setTextColor(Color.WHITE);
        view.setMinHeight(400);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onAdClick(InterstitialAd.this);
            }
        });
        dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                listener.onAdPresent();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                listener.onAdDismissed();
            }
        });
        dialog.show();
    }

    public void destroy() {
        ready = false;
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
    }
}
