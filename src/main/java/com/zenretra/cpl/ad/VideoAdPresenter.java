/*
 * Loads one full-screen video ad for a task and reports the result to a VideoTaskCallback. The
 * constructor checks fullVideoAds, shows a loading dialog and loads the first ad id. When the ad
 * is ready it is shown if the static readiness check passes; otherwise an error is reported. A
 * load error opens a RewardDialog built from dialogAds when that list has entries. Finishing the
 * video or taking the dialog reward both report onReward(0), and since onClose is empty, closing
 * the ad sends nothing.
 */
package com.zenretra.cpl.ad;

import android.app.Activity;
import android.content.Context;

import com.zenretra.reward.loader.FullVideoAdCallback;
import com.zenretra.reward.loader.RewardVideoLoader;
import com.zenretra.cpl.ad.listener.VideoTaskCallback;
import com.zenretra.cpl.model.TaskConfig;
import com.zenretra.cpl.widget.LoadingDialog;
import com.zenretra.cpl.widget.RewardDialog;

public final class VideoAdPresenter {

    LoadingDialog loadingDialog;
    public RewardDialog rewardDialog;

    RewardVideoLoader adLoader;


    /**
     * context is cast to Activity for both dialogs and for showAd, so it has to be an Activity.
     */
    public VideoAdPresenter(final Context context, final TaskConfig.AdConfig data, final VideoTaskCallback callback) {

        // A missing or empty fullVideoAds goes to onError and returns before any dialog or loader
        // is created.
        if (data == null || data.fullVideoAds == null || data.fullVideoAds.size() == 0) {
            callback.onError("adId is null");
            return;
        }

        loadingDialog = new LoadingDialog((Activity) context, "");

        if (adLoader != null) {
            adLoader = null;
        }

        // Only the first fullVideoAds entry is used.
        adLoader = new RewardVideoLoader(context, data.fullVideoAds.get(0).adId, new FullVideoAdCallback() {
            @Override
            public void onReady() {
                if (loadingDialog != null) {
                    loadingDialog.close();
                }
                // The ready callback does not play the ad by itself; isReady decides between
                // showAd and an error.
                if (RewardVideoLoader.isReady()) {
                    adLoader.showAd((Activity) context);
                } else {
                    callback.onError("视频无效");
                }
            }

            @Override
            public void onPlayError(String s) {
                // Playback errors report a fixed message, and the loader's own text in s is not
                // passed on.
                callback.onError("play_video_failed");
            }

            @Override
            public void onComplete() {
                callback.onReward(0);
            }

            @Override
            public void onClick() {
            }

            @Override
            public void onError(String error) {
                if (loadingDialog != null) {
                    loadingDialog.close();
                }
                // without a video, fall back to the reward dialog when it has ads
                if (data.dialogAds != null && data.dialogAds.size() != 0) {
                    if (rewardDialog != null) {
                        rewardDialog = null;
                    }
                    // The listener dismisses the dialog and then reports a reward of 0, the same
                    // amount as video completion.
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
            public void onSkip() {
            }

            @Override
            public void onShow() {
            }

            @Override
            public void onClose() {
            }
        });
        // The loading dialog is shown before loadAd, so that an error reported within loadAd closes it.
        loadingDialog.show();
        adLoader.loadAd();

    }

}
