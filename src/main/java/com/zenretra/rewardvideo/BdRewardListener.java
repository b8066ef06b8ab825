/*
 * Relays events from the newer Baidu reward video API (com.baidu.mobads.sdk.api) for one ad to its
 * RewardVideoLoader, with the same rules as the legacy Baidu listener. Tracking URLs are reported
 * through the owner before the callback is notified. NOFILL ads resolve directly through loadState
 * and the callback, while primary and backup ads feed the owner's stage fields and message 305.
 */
package com.zenretra.rewardvideo;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.zenretra.ads.model.AdInfo;

final class BdRewardListener implements RewardVideoAd.RewardVideoAdListener {

    final RewardVideoLoader owner;
    final AdInfo ad;

    BdRewardListener(RewardVideoLoader rewardVideoLoader, AdInfo adInfo) {
        owner = rewardVideoLoader;
        ad = adInfo;
    }

    @Override
    public void onAdShow() {
        owner.reportUrls(ad.exposeUrls);
        if (owner.callback != null) {
            owner.callback.onAdExposed();
        }
    }

    /**
     * Left empty because readiness is taken from onVideoDownloadSuccess, which sets adLoaded and
     * the stage.
     */
    @Override
    public void onAdLoaded() {
    }

    @Override
    public void onAdClick() {
        owner.reportUrls(ad.clickUrls);
        if (owner.callback != null) {
            owner.callback.onAdClicked();
        }
    }

    /**
     * A skip reports nothing. Only onAdClose reaches the callback.
     */
    @Override
    public void onAdSkip(float v) {
    }

    @Override
    public void onAdClose(float v) {
        if (owner.callback != null) {
            owner.callback.onAdClosed();
        }
    }

    /**
     * A NOFILL failure is final and resets loadState to 0. For other types, markFailed sets
     * primaryStage or backupStage to 2 and the handler decides whether the other slot can still
     * succeed.
     */
    @Override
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
     * A download success is this API's load signal. It reports load URLs and sets adLoaded, then
     * either reports directly for NOFILL or records stage 1 and posts 305.
     */
    @Override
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
     * Fails straight to the callback and resets loadState for a no-fill ad. A primary or backup
     * ad is marked failed on the loader, as in onAdFailed.
     */
    @Override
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
     * onReward fires before onVideoComplete on completion. Both are skipped, but the URLs are
     * still reported, when there is no callback.
     */
    @Override
    public void playCompletion() {
        owner.reportUrls(ad.completeUrls);
        if (owner.callback != null) {
            owner.callback.onReward();
            owner.callback.onVideoComplete();
        }
    }
}
