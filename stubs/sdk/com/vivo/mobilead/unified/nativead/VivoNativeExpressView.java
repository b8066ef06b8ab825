package com.vivo.mobilead.unified.nativead;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the vivo ad SDK: one native express ad view.
 */
public class VivoNativeExpressView extends FrameLayout {
    public VivoNativeExpressView(Context context) {
        super(context);
    }

    public void destroy() {
        removeAllViews();
    }
}
