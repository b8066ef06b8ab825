// Stand-in for the older Baidu ad SDK (com.baidu.mobads.rewardvideo, not served by any registry): only the members the app calls.
// The full-screen video is the reward video's plain view (5 seconds; a tap clicks while it plays and closes it once it
// has ended); a long tap skips it while it plays.
package com.baidu.mobads.rewardvideo;

import android.content.Context;
import android.widget.TextView;

public class FullScreenVideoAd extends RewardVideoAd {

    public FullScreenVideoAd(Context context, String adPlaceId, FullScreenVideoAd.FullScreenVideoAdListener listener, boolean useSurfaceView) {
        super(context, adPlaceId, listener, useSurfaceView);
    }

    @Override
    String kind() {
        return "full-screen video";
    }

    @Override
    void addControls(TextView view) {
        view.setOnLongClickListener(v -> {
            if (!ended) {
                ended = true;
                ((FullScreenVideoAdListener) listener).onAdSkip(0.5f);
            }
            return true;
        });
    }

    public interface FullScreenVideoAdListener extends RewardVideoAd.RewardVideoAdListener {
        void onAdSkip(float playScale);
    }
}
