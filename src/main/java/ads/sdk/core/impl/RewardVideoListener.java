package ads.sdk.core.impl;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.welvaria.show.callback.QDDADCallback;

/**
 * 激励视频: 加载后播放, 看完且验证通过时给奖励
 */
public class RewardVideoListener implements TTAdNative.RewardVideoAdListener {
    private final AdRequest adRequest;
    private final QDDADCallback callback;
    private final Activity activity;

    public RewardVideoListener(AdRequest adRequest, QDDADCallback callback, Activity activity) {
        this.adRequest = adRequest;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onError(int code, String message) {
        callback.onError(code, message);
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                callback.onAdShow();
            }

            @Override
            public void onAdVideoBarClick() {
            }

            @Override
            public void onAdClose() {
                callback.onAdClose();
            }

            @Override
            public void onVideoComplete() {
            }

            @Override
            public void onVideoError() {
                callback.onError(-1, "video error");
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                if (rewardVerify) {
                    callback.onReward(rewardName, rewardAmount);
                }
            }

            @Override
            public void onSkippedVideo() {
            }
        });
        ad.showRewardVideoAd(activity);
    }

    @Override
    public void onRewardVideoCached() {
    }
}
