// Stand-in for the GDT (com.qq.e) ad SDK (not served by any registry): only the members the app calls.
package com.qq.e.ads.nativ.express2;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * One express ad: render() draws it as a plain view (width and height as asked, in px; 0 or less
 * lets it size itself); the view being attached to a window is the exposure, a click on it the
 * click, a long click the close.
 */
public class NativeExpressADData2 {
    private final Context context;
    private final String posId;
    private final int width;
    private final int height;
    private AdEventListener listener;
    private View view;

    NativeExpressADData2(Context context, String posId, int width, int height) {
        this.context = context;
        this.posId = posId;
        this.width = width;
        this.height = height;
    }

    public void setMediaListener(MediaEventListener listener) {
    }

    public void setAdEventListener(AdEventListener listener) {
        this.listener = listener;
    }

    public boolean isVideoAd() {
        return false;
    }

    public void render() {
        TextView text = new TextView(context);
        text.setText("GDT express ad " + posId);
        text.setGravity(Gravity.CENTER);
        text.setBackgroundColor(Color.rgb(30, 110, 230));
        text.setTextColor(Color.WHITE);
        if (width > 0) {
            text.setMinimumWidth(width);
        }
        if (height > 0) {
            text.setMinimumHeight(height);
        }
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
        text.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onAdClosed();
                }
                return true;
            }
        });
        text.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onExposed();
                }
            }
        });
        view = text;
        if (listener != null) {
            listener.onRenderSuccess();
        }
    }

    public View getAdView() {
        return view;
    }

    public void destroy() {
        listener = null;
    }
}
