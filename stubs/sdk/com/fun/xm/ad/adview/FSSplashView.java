// Stand-in for the Funshion ad SDK (com.fun.xm, a vendor aar no registry serves): only the members the app calls.
package com.fun.xm.ad.adview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fun.xm.ad.listener.FSSplashADListener;
import com.funshion.video.entity.FSADClickParams;

/** A plain splash view: shown when attached, a tap is a click, closed 5 seconds after it is shown. */
public class FSSplashView extends TextView {
    private final FSSplashADListener listener;

    public FSSplashView(Context context, String posId, FSSplashADListener listener) {
        super(context);
        this.listener = listener;
        setText("Funshion " + posId);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(0xe0, 0x6c, 0x1a));
        setTextColor(Color.WHITE);
        setOnClickListener(v -> listener.onADClick(new FSADClickParams()));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        listener.onADShow();
        postDelayed(() -> {
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
                listener.onADClose();
            }
        }, 5000);
    }
}
