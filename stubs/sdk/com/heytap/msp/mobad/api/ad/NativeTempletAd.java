// Stand-in for the OPPO/HeyTap ad SDK (not served by any registry): only the members the app calls.
// loadAd delivers one template ad view (an empty placement id or an SDK not initialised fails through
// onAdFailed); render() draws a plain view of the given dp size and reports render success, show once it is
// on a window, a tap clicks, a long press closes.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.listener.INativeTempletAdListener;
import com.heytap.msp.mobad.api.params.INativeTempletAdView;
import com.heytap.msp.mobad.api.params.NativeAdError;
import com.heytap.msp.mobad.api.params.NativeAdSize;

import java.util.ArrayList;
import java.util.List;

public class NativeTempletAd {
    private final Activity activity;
    private final String posId;
    private final NativeAdSize size;
    private final INativeTempletAdListener listener;

    public NativeTempletAd(Activity activity, String posId, NativeAdSize size, INativeTempletAdListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.size = size;
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (posId == null || posId.isEmpty() || !MobAdManager.getInstance().isInitialized()) {
                listener.onAdFailed(new NativeAdError(-1, "no ad for " + posId));
                return;
            }
            List<INativeTempletAdView> list = new ArrayList<>();
            list.add(new TempletView());
            listener.onAdSuccess(list);
        });
    }

    private class TempletView implements INativeTempletAdView {
        private final TextView view = new TextView(activity);

        public View getAdView() {
            return view;
        }

        public void render() {
            float dp = activity.getResources().getDisplayMetrics().density;
            view.setText("OPPO express " + posId);
            view.setBackgroundColor(Color.rgb(0x0b, 0x8a, 0x4b));
            view.setTextColor(Color.WHITE);
            view.setMinimumWidth((int) (size.widthInDp * dp));
            view.setMinimumHeight((int) (size.heightInDp * dp));
            view.setOnClickListener(v -> listener.onAdClick(this));
            view.setOnLongClickListener(v -> {
                listener.onAdClose(this);
                return true;
            });
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                public void onViewAttachedToWindow(View v) {
                    listener.onAdShow(TempletView.this);
                }

                public void onViewDetachedFromWindow(View v) {
                }
            });
            listener.onRenderSuccess(this);
        }

        public void destroy() {
            view.setOnClickListener(null);
        }
    }
}
