/*
 * Exposes a RewardVideoLoader as a QaRewardVideoAd. AdLoaderImpl sets rewardAd and reads
 * rewardListener in its callbacks, and the caller sets that listener and calls showRewardVideoAd
 * with an Activity.
 */
package com.zenretra.a.splash;

import android.app.Activity;

import com.zenretra.api.core.reward.QaRewardVideoAd;
import com.zenretra.rewardvideo.RewardVideoLoader;

public final class RewardVideoAdWrapper implements QaRewardVideoAd {
    RewardVideoLoader rewardAd;
    RewardAdInteractionListener rewardListener;

    @Override // com.zenretra.api.core.reward.QaRewardVideoAd
    public final void setRewardAdInteractionListener(RewardAdInteractionListener rewardAdInteractionListener) {
        this.rewardListener = rewardAdInteractionListener;
    }

    @Override // com.zenretra.api.core.reward.QaRewardVideoAd
    public final void showRewardVideoAd(Activity activity) {
        if (this.rewardAd != null) {
            this.rewardAd.showRewardVideo(activity);
        }
    }

    @Override // com.zenretra.api.core.reward.QaRewardVideoAd
    public final boolean isAdEnable() {
        // Readiness comes from a static RewardVideoLoader method, not from this wrapper's
        // rewardAd, which only has to be non-null.
        return this.rewardAd != null && RewardVideoLoader.isRewardReady();
    }
}
