/*
 * Forwards playback events of a shown Kuaishou reward video to the loader's callback, reporting
 * the ad's tracking URLs first where the event has them. A new instance is attached on each show,
 * and it works only with the owner's reportUrls and callback. Unlike the Baidu listeners, the
 * reward and completion arrive as separate events.
 */
package com.zenretra.rewardvideo;

import com.kwad.sdk.api.KsRewardVideoAd;
import com.zenretra.ads.model.AdInfo;

final class KsRewardInteractionListener implements KsRewardVideoAd.RewardAdInteractionListener {

    final RewardVideoLoader owner;

    final AdInfo ad;

    KsRewardInteractionListener(RewardVideoLoader rewardVideoLoader, AdInfo adInfo) {
        super();
        this.owner = rewardVideoLoader;
        ad = adInfo;

    }

    @Override
    public void onAdClicked() {
        owner.reportUrls(ad.clickUrls);
        if (owner.callback != null) {
            owner.callback.onAdClicked();
        }
    }

    @Override
    public void onPageDismiss() {
        if (owner.callback != null) {
            owner.callback.onAdClosed();
        }
    }

    /**
     * The two integer codes are joined as "code:extra", for example 3 and 7 give "3:7".
     */
    @Override
    public void onVideoPlayError(int code, int extra) {
        if (owner.callback != null) {
            owner.callback.onVideoError(code + ":" + extra);
        }
    }

    @Override
    public void onVideoPlayEnd() {
        owner.reportUrls(ad.completeUrls);
        if (owner.callback != null) {
            owner.callback.onVideoComplete();
        }
    }

    /**
     * Exposure is counted when playback starts, and this is when expose URLs are reported.
     */
    @Override
    public void onVideoPlayStart() {
        owner.reportUrls(ad.exposeUrls);
        if (owner.callback != null) {
            owner.callback.onAdExposed();
        }
    }

    /**
     * The reward is granted only here, not in onVideoPlayEnd.
     */
    @Override
    public void onRewardVerify() {
        if (owner.callback != null) {
            owner.callback.onReward();
        }
    }

}
