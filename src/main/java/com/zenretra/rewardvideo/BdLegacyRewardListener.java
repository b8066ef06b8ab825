/*
 * Relays events from the legacy Baidu reward video SDK for one ad back to the RewardVideoLoader
 * that created it. Exposure, click and completion report the ad's tracking URLs through
 * owner.reportUrls and then notify owner.callback if one is set. Load outcomes depend on ad type.
 * A NOFILL ad sets the static loadState and calls the callback directly. A SUBAD (primary) or
 * backup ad only updates the owner's stage fields and posts message 305, and the owner's handler
 * then decides the single result.
 */
package com.zenretra.rewardvideo;

import com.baidu.mobads.rewardvideo.RewardVideoAd;
import com.zenretra.ads.model.AdInfo;

final class BdLegacyRewardListener implements RewardVideoAd.RewardVideoAdListener {

    final RewardVideoLoader owner;

    final AdInfo ad;

    BdLegacyRewardListener(RewardVideoLoader rewardVideoLoader, AdInfo adInfo) {
        super();
        this.owner = rewardVideoLoader;
        ad = adInfo;
    }

    public void onAdShow() {
        owner.reportUrls(ad.exposeUrls);
        if (owner.callback != null) {
            owner.callback.onAdExposed();
        }
    }

    public void onAdClick() {
        owner.reportUrls(ad.clickUrls);
        if (owner.callback != null) {
            owner.callback.onAdClicked();
        }
    }

    /**
     * The float argument is ignored. Closing only forwards onAdClosed.
     */
    public void onAdClose(float v) {
        if (owner.callback != null) {
            owner.callback.onAdClosed();
        }
    }

    /**
     * A NOFILL ad has no backup route, so its failure goes straight to the callback and loadState
     * returns to 0. Other types go through markFailed and the owner's handler.
     */
    public void onAdFailed(String msg) {
        if (ad.adType == AdInfo.AdType.NOFILL.value) {
            RewardVideoLoader.loadState = 0;
            if (owner.callback != null) {
                owner.callback.onAdFailed(msg);
            }
        } else {
            owner.markFailed(ad);
        }
    }

    /**
     * adLoaded is set before the branch, so it becomes true for every ad type. A SUBAD success
     * records primaryStage 1 and any other non-NOFILL success records backupStage 1, and message
     * 305 then lets the handler pick the reported result.
     */
    public void onVideoDownloadSuccess() {
        owner.reportUrls(ad.loadUrls);
        owner.adLoaded = true;
        if (ad.adType == AdInfo.AdType.NOFILL.value) {
            RewardVideoLoader.loadState = 2;
            if (owner.callback != null) {
                owner.callback.onAdLoaded();
            }
        } else {
            if (ad.adType == AdInfo.AdType.SUBAD.value) {
                owner.primaryStage = 1;
            } else {
                owner.backupStage = 1;
            }
            owner.handler.sendEmptyMessage(305);
        }
    }

    /**
     * Goes straight to the callback only for no-fill ads; primary or backup ads are marked failed.
     */
    public void onVideoDownloadFailed() {
        if (ad.adType == AdInfo.AdType.NOFILL.value) {
            RewardVideoLoader.loadState = 0;
            if (owner.callback != null) {
                owner.callback.onAdFailed("onVideoDownloadFailed");
            }
        } else {
            owner.markFailed(ad);
        }
    }

    /**
     * Completion counts as earning the reward, so onReward fires before onVideoComplete. The
     * complete URLs are reported even when no callback is set.
     */
    public void playCompletion() {
        owner.reportUrls(ad.completeUrls);
        if (owner.callback != null) {
            owner.callback.onReward();
            owner.callback.onVideoComplete();
        }
    }
}
