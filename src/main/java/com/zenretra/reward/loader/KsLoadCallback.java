package com.zenretra.reward.loader;

import android.support.annotation.Nullable;

import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.zenretra.ads.model.AdInfo;

import java.util.List;

/**
 * Receives the Kuaishou load result for one slot and feeds it into the same slot flags and 305
 * message used by the other SDKs.
 */
final class KsLoadCallback implements KsLoadManager.FullScreenVideoAdListener {

    final RewardVideoLoader outer;
    final AdInfo info;

    KsLoadCallback(RewardVideoLoader outer, AdInfo info) {
        this.outer = outer;
        this.info = info;
    }

    @Override
    public final void onError(int code, String message) {
        if (info.type == AdInfo.AdType.NOFILL.value) {
            RewardVideoLoader.state = 0;
            if (outer.listener != null) {
                outer.listener.onError(code+":"+message);
            }
        } else {
            outer.onLoadFailed(info);
        }
    }

    @Override
    public final void onRequestResult(int requestResult) {
    }

    @Override
    public final void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> adList) {
        // Load trackers fire on every load response, including an empty list.
        outer.reportTrackers(info.loadTrackers);
        if (adList == null || adList.isEmpty()) {
            if (info.type == AdInfo.AdType.NOFILL.value) {
                RewardVideoLoader.state = 0;
                if (outer.listener != null) {
                    outer.listener.onError("Request error 1117");
                }
            } else {
                outer.onLoadFailed(info);
            }
        } else {
            // Only the first ad is kept, in its slot's field.
            if (info == outer.primaryAd) outer.ksVideoAd = adList.get(0);
            else outer.ksFallbackVideoAd = adList.get(0);
            if (info.type == AdInfo.AdType.NOFILL.value) {
                RewardVideoLoader.state =2;
                if (outer.listener != null) {
                    outer.listener.onReady();
                }
            } else {
                if (info.type == AdInfo.AdType.SUBAD.value) {
                    outer.primaryLoaded = 1;
                } else {
                    outer.fallbackLoaded = 1;
                }
                outer.handler.sendEmptyMessage(305);
            }
        }
    }
}
