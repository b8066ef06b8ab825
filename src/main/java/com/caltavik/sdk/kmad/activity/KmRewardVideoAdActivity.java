package com.caltavik.sdk.kmad.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;

import com.caltavik.sdk.KmReporter;
import com.caltavik.sdk.kmad.advance.rewardvideo.KmRewardVideoAd;
import com.caltavik.sdk.kmad.advance.rewardvideo.RewardVideoManager;
import com.caltavik.sdk.kmad.download.KmDownloader;
import com.caltavik.sdk.kmad.model.KmADMeta;
import com.caltavik.sdk.utils.QAdUtils;
import com.caltavik.sdk.vendor.myplayer.MYMediaManager;
import com.caltavik.sdk.vendor.myplayer.MYVideoPlayerNative;

/**
 * 激励视频页：播放RewardVideoManager中的广告视频，点击按广告类型下载、打开落地页或deeplink，播完发奖励，返回时关闭
 */
public class KmRewardVideoAdActivity extends Activity {
    public MYVideoPlayerNative player;
    public KmADMeta adMeta;
    public KmRewardVideoAd.RewardVideoListener listener;
    public KmDownloader downloader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getIntExtra("orientation", 1) == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        adMeta = RewardVideoManager.getInstance().kmADMeta;
        listener = RewardVideoManager.getInstance().rewardVideoListener;
        if (adMeta == null) {
            finish();
            return;
        }
        player = new MYVideoPlayerNative(this);
        setContentView(player);
        player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked();
                }
                if ("download".equals(adMeta.getAdType())) {
                    if (downloader == null) {
                        downloader = new KmDownloader();
                        downloader.setKmDownloadListener(RewardVideoManager.getInstance().kmDownloadListener);
                    }
                    downloader.runDownload(KmRewardVideoAdActivity.this, adMeta);
                } else if ("landing".equals(adMeta.getAdType()) && adMeta.isLandingUrlHttpUrl()) {
                    startActivity(new Intent(KmRewardVideoAdActivity.this, KmWebViewActivity.class).putExtra("url", adMeta.getLanding_url()));
                } else if ("deeplink".equals(adMeta.getAdType())) {
                    QAdUtils.openWebview(KmRewardVideoAdActivity.this, adMeta.getDeeplinkUrl(), adMeta.getLanding_url());
                }
                KmReporter.getInstance().run(KmRewardVideoAdActivity.this, adMeta.getClickUrl());
            }
        });
        player.setPalyerListener(new MYMediaManager.VideoPalyerListener() {
            @Override
            public void onRrror() {
                if (listener != null) {
                    listener.onVideoError("video play error");
                }
            }

            @Override
            public void onPlayStart() {
                KmReporter.getInstance().run(KmRewardVideoAdActivity.this, adMeta.getShowUrl());
                if (listener != null) {
                    listener.onAdShow();
                }
            }

            @Override
            public void onVideoClose() {
            }

            @Override
            public void onPlayOver() {
                if (listener != null) {
                    listener.onVideoComplete();
                    listener.onReward();
                }
            }
        });
        player.setUp(adMeta.getAdVideoUrl(), 1, "");
        player.startVideo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
        }
        if (listener != null) {
            listener.onAdClose();
        }
        RewardVideoManager.getInstance().release();
    }
}
