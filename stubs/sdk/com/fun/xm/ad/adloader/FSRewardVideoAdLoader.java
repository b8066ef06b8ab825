// Stand-in for the Funshion ad SDK (com.fun.xm, a vendor aar no registry serves): only the members the app calls.
package com.fun.xm.ad.adloader;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.fun.xm.ad.FSAD;
import com.fun.xm.ad.fsadview.FSRewardVideoView;
import com.fun.xm.ad.listener.FSRewardVideoADListener;

public class FSRewardVideoAdLoader {
    private final Activity activity;

    public FSRewardVideoAdLoader(Activity activity) {
        this.activity = activity;
    }

    public void loadAD(final String posId, final FSRewardVideoADListener<FSRewardVideoView> listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onADLoadStart();
            String refusal = FSAD.refusal(posId);
            if (refusal != null) {
                listener.onADLoadedFail(1, refusal);
            } else {
                listener.onADLoadSuccess(new FSRewardVideoView(activity, posId, listener));
            }
        });
    }
}
