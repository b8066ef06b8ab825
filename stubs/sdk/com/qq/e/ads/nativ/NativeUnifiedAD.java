// Stand-in for the GDT (com.qq.e) ad SDK (not served by any registry): only the members the app calls.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/** Loads native ads on the main thread; before GDTADManager.initWith, or for a placement id that is not a number, onNoAD. */
public class NativeUnifiedAD {
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public NativeUnifiedAD(Context context, String appId, String posId, NativeADUnifiedListener listener) {
        this(context, posId, listener);
    }

    public void setVideoPlayPolicy(int policy) {
    }

    public void setVideoADContainerRender(int render) {
    }

    public void setMaxVideoDuration(int seconds) {
    }

    public void loadData(final int count) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!GDTADManager.getInstance().isInitialized()) {
                    listener.onNoAD(new AdError(2001, "sdk not initialized"));
                    return;
                }
                if (posId == null || !posId.matches("\\d+")) {
                    listener.onNoAD(new AdError(4011, "invalid placement id " + posId));
                    return;
                }
                List<NativeUnifiedADData> ads = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    ads.add(new NativeUnifiedADData(posId + (i == 0 ? "" : "_" + i)));
                }
                listener.onADLoaded(ads);
            }
        });
    }
}
