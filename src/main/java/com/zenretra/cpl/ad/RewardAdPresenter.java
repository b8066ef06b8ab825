/*
 * Loads one rewarded video ad for a task and reports the outcome to a RewardTaskCallback. The
 * constructor does all the work: it checks the config, shows a loading dialog, then starts loading
 * the first rewardVideoAds id. The loader's callback closes the dialog and either plays the video
 * or reports an error; a load failure instead opens a RewardDialog built from dialogAds when that
 * list has entries. Finishing the video or taking the dialog reward both report onReward(0), and
 * closing the ad reports onClose.
 */
package com.zenretra.cpl.ad;

import android.app.Activity;
import android.content.Context;

import com.zenretra.rewardvideo.AdLoaderCallback;
import com.zenretra.rewardvideo.RewardVideoLoader;
import com.zenretra.cpl.ad.listener.RewardTaskCallback;
import com.zenretra.cpl.model.TaskConfig;
import com.zenretra.cpl.widget.LoadingDialog;
import com.zenretra.cpl.widget.RewardDialog;

public final class RewardAdPresenter {

    LoadingDialog loadingDialog;
    public RewardDialog rewardDialog;

    RewardVideoLoader adLoader;


    /**
     * context is cast to Activity for the loading dialog, the reward dialog and showRewardVideo,
     * so passing any other Context throws ClassCastException.
     */
    public RewardAdPresenter(final Context context, final TaskConfig.AdConfig data, final RewardTaskCallback callback) {

        // A null config, a null list and an empty list all go to onError and return early, so
        // loadingDialog and adLoader stay null.
        if (data == null || data.rewardVideoAds == null || data.rewardVideoAds.size() == 0) {
            callback.onError("adId is null");
            return;
        }

        loadingDialog = new LoadingDialog((Activity) context, "");

        if (adLoader != null) {
            adLoader = null;
        }

        // Only the first rewardVideoAds entry is used; later entries are never read.
        adLoader = new RewardVideoLoader(context, data.rewardVideoAds.get(0).adId, new AdLoaderCallback() {
            @Override
            public void onAdLoaded() {
                if (loadingDialog != null) {
                    loadingDialog.close();
                }
                // A loaded ad is not played by itself: the static readiness check chooses between
                // showing the video on the Activity and reporting an error.
                if (RewardVideoLoader.isRewardReady()) {
                    adLoader.showRewardVideo((Activity) context);
                } else {
                    callback.onError("视频无效");
                }
            }

            @Override
            public void onVideoError(String s) {
                callback.onError("play_video_failed");
            }

            @Override
            public void onVideoComplete() {
                // Both reward paths, video completion and the fallback dialog, pass 0 as the
                // amount.
                callback.onReward(0);
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdFailed(String error) {
                if (loadingDialog != null) {
                    loadingDialog.close();
                }
                // without a video, fall back to the reward dialog when it has ads
                if (data.dialogAds != null && data.dialogAds.size() != 0) {
                    if (rewardDialog != null) {
                        rewardDialog = null;
                    }
                    // The listener dismisses the dialog first, so the callback's onReward runs
                    // with the dialog already gone.
                    rewardDialog = new RewardDialog((Activity) context, data.dialogAds, new RewardDialog.OnRewardListener() {
                        @Override
                        public void onReward() {
                            rewardDialog.dismiss();

                            callback.onReward(0);
                        }
                    });
                } else {
                    callback.onError(error);
                }
            }

            @Override
            public void onReward() {
            }

            @Override
            public void onAdExposed() {
            }

            @Override
            public void onAdClosed() {
                callback.onClose();
            }
        });
        // The loading dialog is shown before loadAd, so that an error reported within loadAd closes it.
        loadingDialog.show();
        adLoader.loadAd();

    }

}
