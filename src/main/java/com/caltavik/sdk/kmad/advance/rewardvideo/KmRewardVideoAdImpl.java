/*
 * Holds one reward-video ad. On its first show request it hands the ad data and both listeners to
 * the RewardVideoManager singleton, then starts KmRewardVideoAdActivity to play the ad. The
 * listeners must be set before showRewardVideoAd, because they are passed to the manager only at
 * that moment.
 */
package com.caltavik.sdk.kmad.advance.rewardvideo;

import android.content.Context;
import android.content.Intent;

import com.caltavik.sdk.kmad.activity.KmRewardVideoAdActivity;
import com.caltavik.sdk.kmad.download.KmDownloadListener;
import com.caltavik.sdk.kmad.model.KmADMeta;

public class KmRewardVideoAdImpl implements KmRewardVideoAd {
    public Context context;
    public KmADMeta adMeta;

    /**
     * Set after the first launch, so later calls to showRewardVideoAd return at once; nothing in
     * this class resets it, so an instance launches the activity at most once.
     */
    public boolean adShown;

    public KmRewardVideoAdImpl(Context context, KmADMeta adMeta) {
        this.context = context;
        this.adMeta = adMeta;
    }

    @Override
    public void setDownloadListener(KmDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    /**
     * 激励视频广告回调
     */
    public RewardVideoListener rewardListener;

    /**
     * 下载回调
     */
    public KmDownloadListener downloadListener;

    @Override
    public void setRewardVideoListener(RewardVideoListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    @Override
    public void showRewardVideoAd(Context context) {
        if (adShown) {
            return;
        }
        // Release runs before the three setters, so whatever it discards cannot include this ad's
        // data.
        RewardVideoManager.getInstance().release();
        RewardVideoManager.getInstance().setKmADMeta(adMeta);
        RewardVideoManager.getInstance().setKmDownloadListener(downloadListener);
        RewardVideoManager.getInstance().setRewardVideoListener(rewardListener);

        Intent intent = new Intent(context, KmRewardVideoAdActivity.class);
        intent.putExtra("orientation", 1);
        context.startActivity(intent);
        adShown = true;
    }

    @Override
    public int getAdInteractionType() {
        return 0;
    }
}
