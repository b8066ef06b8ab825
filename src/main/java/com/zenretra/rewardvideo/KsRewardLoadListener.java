package com.zenretra.rewardvideo;

import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.zenretra.ads.model.AdInfo;

import java.util.List;

/**
 * Receives the ks load result and stores the first ad on the loader for showRewardVideo.
 */
final class KsRewardLoadListener implements KsLoadManager.RewardVideoAdListener {

    final RewardVideoLoader owner;

    final AdInfo ad;

    KsRewardLoadListener(RewardVideoLoader rewardVideoLoader, AdInfo adInfo) {
        super();
        this.owner = rewardVideoLoader;
        ad = adInfo;
    }

    @Override
    public void onError(int code, String msg) {
        if (ad.adType == AdInfo.AdType.NOFILL.value) {
            RewardVideoLoader.loadState = 0;
            if (owner.callback != null) {
                owner.callback.onAdFailed(code + ":" + msg);
            }
        } else {
            owner.markFailed(ad);
        }
    }

    @Override
    public void onRequestResult(int adNumber) {
    }

    /**
     * Load URLs fire even when the list is empty. Only the first ad is kept.
     */
    @Override
    public void onRewardVideoAdLoad(List<KsRewardVideoAd> list) {
        owner.reportUrls(ad.loadUrls);
        if (list != null && !list.isEmpty()) {
            if (ad == owner.primaryAd) owner.ksAd = list.get(0);
            else owner.ksBackupAd = list.get(0);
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
        } else if (ad.adType == AdInfo.AdType.NOFILL.value) {
            RewardVideoLoader.loadState = 0;
            if (owner.callback != null) {
                owner.callback.onAdFailed("Request error 4017");
            }
        } else {
            owner.markFailed(ad);
        }
    }
}
