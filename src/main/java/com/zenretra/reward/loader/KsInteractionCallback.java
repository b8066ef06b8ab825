/*
 * Forwards playback events of a shown Kuaishou full-screen video to the loader's
 * FullVideoAdCallback. For clicks, playback start and playback end it first reports the tracker
 * URLs of the shown ad. showAd creates one of these for each show, so the trackers always come
 * from the AdInfo chosen for display.
 */
package com.zenretra.reward.loader;

import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.zenretra.ads.model.AdInfo;

final class KsInteractionCallback implements KsFullScreenVideoAd.FullScreenVideoAdInteractionListener {

    final RewardVideoLoader outer;
    final AdInfo target;

    KsInteractionCallback(RewardVideoLoader outer, AdInfo target) {
        this.outer = outer;
        this.target = target;
    }

    @Override
    public final void onAdClicked() {
        outer.reportTrackers(target.clickTrackers);
        if (outer.listener != null) {
            outer.listener.onClick();
        }
    }

    @Override
    public final void onPageDismiss() {
        if (outer.listener != null) {
            outer.listener.onClose();
        }
    }

    @Override
    public final void onVideoPlayError(int what, int extra) {
        // The two player codes are joined with a colon, so what 1 and extra -4 reach the listener
        // as 1:-4.
        if (outer.listener != null) {
            outer.listener.onPlayError(what+":"+extra);
        }
    }

    @Override
    public final void onVideoPlayEnd() {
        outer.reportTrackers(target.completeTrackers);
        if (outer.listener != null) {
            outer.listener.onComplete();
        }
    }

    @Override
    public final void onVideoPlayStart() {
        // Show trackers are reported when playback starts, before the listener's onShow runs.
        outer.reportTrackers(target.showTrackers);
        if (outer.listener != null) {
            outer.listener.onShow();
        }
    }

    @Override
    public final void onSkippedVideo() {
        if (outer.listener != null) {
            outer.listener.onSkip();
        }
    }
}
