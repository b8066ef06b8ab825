// Stand-in for the GDT (com.qq.e) ad SDK (not served by any registry): only the members the app calls.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

/** The container a native video ad plays in. */
public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
