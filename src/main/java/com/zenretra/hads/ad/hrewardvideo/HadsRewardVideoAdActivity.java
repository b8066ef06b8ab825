package com.zenretra.hads.ad.hrewardvideo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenretra.base.net.EventReporter;
import com.zenretra.base.util.DisplayUtil;
import com.zenretra.core.util.HashUtils;
import com.zenretra.hads.common.data.AdKeys;
import com.zenretra.hads.common.data.HadsEventPayload;
import com.zenretra.hads.widget.rewardvideo.VideoPlayerListener;
import com.zenretra.hads.widget.rewardvideo.VideoPlayerView;

import java.io.File;
import java.util.ArrayList;

/**
 * 自有平台激励视频的播放页：在 VideoPlayerView 里播放 HadsController 缓存的视频，播完显示结束页
 * （endcardhtml，没有时用 HTML）。开始播放、完成、点击、关闭、出错交给 setRewardListener 设置的监听，
 * 并上报 Intent 里对应的监测地址。
 */
public class HadsRewardVideoAdActivity extends Activity implements VideoPlayerListener {
    private static HadsRewardListener rewardListener;

    private VideoPlayerView playerView;
    private boolean started;
    private boolean completed;
    /** 已上报的四分位：1 首四分位，2 中点，3 末四分位 */
    private int quarter;

    public static void setRewardListener(HadsRewardListener listener) {
        rewardListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        playerView = new VideoPlayerView(this);
        playerView.titleView.setText(intent.getStringExtra("title"));
        playerView.descView.setText(intent.getStringExtra("adInfo"));
        root.addView(playerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView closeView = new TextView(this);
        closeView.setText("关闭");
        closeView.setTextColor(Color.WHITE);
        closeView.setBackgroundColor(0x99000000);
        closeView.setPadding(20, 10, 20, 10);
        root.addView(closeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        setContentView(root);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click();
            }
        };
        playerView.videoView.setOnClickListener(clickListener);
        playerView.downloadView.setOnClickListener(clickListener);
        playerView.videoView.addListener(this);
        String videoUrl = intent.getStringExtra(new String(AdKeys.VIDEO_URL));
        File video = new File(DisplayUtil.getCacheDir(this), HashUtils.hash(String.valueOf(videoUrl).getBytes()) + ".mp4");
        playerView.videoView.setVideoPath(video.getPath());
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!completed) {
            playerView.videoView.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!completed) {
            playerView.savePositionAndPause();
        }
    }

    @Override
    protected void onDestroy() {
        playerView.videoView.stopPlayback();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        close();
    }

    private void report(String key) {
        ArrayList<String> urls = getIntent().getStringArrayListExtra(key);
        if (urls != null) {
            for (String url : urls) {
                EventReporter.report(url, 261, new HadsEventPayload(), null);
            }
        }
    }

    /** 播放中点击报 video_click，之后报点击地址；有 deeplink 先用 deeplink，否则打开落地页 */
    private void click() {
        report(completed ? new String(AdKeys.CLICK_URLS) : "video_click");
        if (rewardListener != null) {
            rewardListener.onAdClicked();
        }
        Intent intent = getIntent();
        String deepLink = intent.getStringExtra(new String(AdKeys.DEEP_LINK));
        String landingUrl = intent.getStringExtra(new String(AdKeys.LANDING_URL));
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(TextUtils.isEmpty(deepLink) ? String.valueOf(landingUrl) : deepLink));
        view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if ((!TextUtils.isEmpty(deepLink) || !TextUtils.isEmpty(landingUrl)) && DisplayUtil.canHandleIntent(this, view)) {
            startActivity(view);
        }
    }

    private void close() {
        report(new String(AdKeys.CLOSE_URLS));
        if (rewardListener != null) {
            rewardListener.onAdClosed();
        }
        finish();
    }

    @Override
    public void onPlaybackPrepared() {
        if (!started) {
            started = true;
            report(new String(AdKeys.SHOW_URLS));
            report(new String(AdKeys.VIDEO_START_URLS));
            if (rewardListener != null) {
                rewardListener.onPlayStateChanged(0);
            }
        }
    }

    @Override
    public void onPlaybackResumed() {
    }

    @Override
    public void onPlaybackPaused() {
        report(new String(AdKeys.VIDEO_PAUSE_URLS));
    }

    @Override
    public void onPlaybackCompleted() {
        completed = true;
        report("video_complete");
        if (rewardListener != null) {
            rewardListener.onVideoComplete();
        }
        String html = getIntent().getStringExtra("endcardhtml");
        if (TextUtils.isEmpty(html)) {
            html = getIntent().getStringExtra(new String(AdKeys.HTML));
        }
        if (!TextUtils.isEmpty(html)) {
            WebView endCard = new WebView(this);
            endCard.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    click();
                    return true;
                }
            });
            endCard.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            playerView.addView(endCard, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            playerView.videoView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPlaybackError() {
        if (rewardListener != null) {
            rewardListener.onVideoError("video play error");
        }
    }

    @Override
    public void onProgressUpdate(int progressInSec, int durationInSec) {
        int reached = durationInSec > 0 ? Math.min(3, progressInSec * 4 / durationInSec) : 0;
        while (quarter < reached) {
            quarter++;
            report(new String(quarter == 1 ? AdKeys.VIDEO_FIRST_QUARTER_URLS : quarter == 2 ? AdKeys.VIDEO_MID_URLS : AdKeys.VIDEO_THIRD_QUARTER_URLS));
        }
    }
}
