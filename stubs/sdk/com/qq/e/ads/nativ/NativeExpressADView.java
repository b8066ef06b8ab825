package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Stand-in for the GDT (Tencent ad) SDK: one native express ad view. render() draws a plain text view and
 * reports render success; exposure is reported once the rendered view is attached to a window, a tap is a
 * click, a long press closes it.
 */
public class NativeExpressADView extends FrameLayout {
    private NativeExpressAD.NativeExpressADListener listener;
    private String posId;

    public NativeExpressADView(Context context) {
        super(context);
    }

    NativeExpressADView(Context context, String posId, NativeExpressAD.NativeExpressADListener listener) {
        super(context);
        this.posId = posId;
        this.listener = listener;
    }

    public void render() {
        if (listener == null || getChildCount() > 0) {
            return;
        }
        TextView ad = new TextView(getContext());
        ad.setText("GDT express " + posId);
        ad.setGravity(Gravity.CENTER);
        ad.setBackgroundColor(Color.rgb(0x1e, 0x5a, 0xa8));
        ad.setTextColor(Color.WHITE);
        ad.setOnClickListener(v -> listener.onADClicked(this));
        ad.setOnLongClickListener(v -> {
            removeAllViews();
            listener.onADClosed(this);
            return true;
        });
        addView(ad, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        listener.onRenderSuccess(this);
        if (isAttachedToWindow()) {
            listener.onADExposure(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null && getChildCount() > 0) {
            listener.onADExposure(this);
        }
    }

    public void destroy() {
        removeAllViews();
    }
}
