/*
 * Builds the view for a splash ad, renders its image or video into that view, runs a five-second
 * skip countdown, and answers clicks and skips by notifying the app and calling report URLs. The
 * constructor builds the view, and renderAd fills it with content. When the view is attached, the
 * hidden KmEmptyView triggers notifyShow, which reports the impression once and starts the
 * countdown on the main-looper handler. Each message 1 then lowers the countdown until onTimeOver
 * runs. A tap on the image dispatches on the ad's interaction type, and a tap on the skip text
 * stops the countdown.
 */
package com.caltavik.sdk.kmad.advance.splash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.caltavik.sdk.KMADManager;
import com.caltavik.sdk.KmReporter;
import com.caltavik.sdk.kmad.KmAdHandler;
import com.caltavik.sdk.kmad.KmEmptyView;
import com.caltavik.sdk.kmad.activity.KmWebViewActivity;
import com.caltavik.sdk.kmad.advance.IImageAdView;
import com.caltavik.sdk.kmad.download.KmDownloadListener;
import com.caltavik.sdk.kmad.download.KmDownloader;
import com.caltavik.sdk.kmad.model.KmADMeta;
import com.caltavik.sdk.utils.QAdUtils;
import com.caltavik.sdk.vendor.myplayer.MYVideoPlayerStandard;

import java.io.File;

public class KmSplashAdImpl implements KmSplashAd, KmAdHandler.TheActivity {
    /**
     * Bound to the main looper with this object as the message target, so handle runs on the UI
     * thread and may update the skip label.
     */
    public KmAdHandler handler = new KmAdHandler(Looper.getMainLooper(), this);
    /**
     * Seconds shown on the skip label. It starts at 5 and falls by one per tick, so with no skip
     * onTimeOver fires on the fifth tick after the view is attached.
     */
    public int countdown = 5;
    /**
     * Guards reportImpression so the show URL is called once, even if the view is attached more
     * than once.
     */
    public boolean impressionReported = false;
    public KmSplashView splashView;
    public MYVideoPlayerStandard videoPlayer;
    public Context context;
    public KmADMeta adMeta;
    public SplashAdInteractionListener interactionListener;
    public KmDownloadListener downloadListener;
    public KmDownloader downloader;

    public KmSplashAdImpl(Context context, KmADMeta adMeta) {
        this.context = context;
        this.adMeta = adMeta;
        initView();
    }

    @Override
    public String getAdInteractionType() {
        // A missing ad meta gives an empty string, which matches none of the click branches in
        // onAdClick.
        return adMeta != null ? adMeta.getAdType() : "";
    }

    @Override
    public View getSplashView() {
        return splashView;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void handle(Message msg) {
        // 倒计时减1，大于0则1秒后继续，到0时结束
        if (msg.what == 1) {
            countdown--;
            splashView.getTextView().setText("跳过 " + countdown + "s");
            // The label is updated before this check. Trace: the label reads 5s, then 4, 3, 2, 1;
            // the fifth tick shows 0s and calls onTimeOver instead of scheduling another tick.
            if (countdown == 0) {
                onTimeOver();
            } else if (countdown > 0) {
                // 延迟1秒发送消息，这样定时器就会每秒执行一次
                handler.sendEmptyMessageDelayed(1, 1000);
            }
        }
    }

    // 跳过
    private void skipAd() {
        if (interactionListener != null) {
            interactionListener.onAdSkip();
        }

        // 跳过上报
        KmReporter.getInstance().run(context, adMeta.getAdVideoTrackSkip());
        // Removing the pending tick stops the countdown, so a skip before the end keeps
        // onAdTimeOver from being delivered after onAdSkip.
        cancelCountdown();
    }

    // 时间结束
    private void onTimeOver() {
        if (interactionListener != null) {
            interactionListener.onAdTimeOver();
        }
        // Clears anything still queued; the countdown has already stopped, because no tick is
        // scheduled at zero.
        handler.removeCallbacksAndMessages(null);
    }

    // 打开落地页
    private void openLandingPage() {
        // Only a landing URL that the ad meta reports as http opens in the in-app web view; any
        // other landing URL does nothing here.
        if (adMeta.isLandingUrlHttpUrl()) {
            Intent intent = new Intent(context, KmWebViewActivity.class);
            intent.putExtra("url", adMeta.getLanding_url());
            context.startActivity(intent);
        }
    }

    // 取消倒计时
    private void cancelCountdown() {
        handler.removeCallbacksAndMessages(null);
    }

    // 跳转DL
    private void openDeeplink() {
        QAdUtils.openWebview(context, adMeta.getDeeplinkUrl(), adMeta.getLanding_url());
    }

    // 下载
    private void startDownload() {
        // The downloader is created once and reused, so its own downloading flag refuses a second
        // download started by a repeated click.
        if (downloader == null) {
            downloader = new KmDownloader();
            // The wrapper reads downloadListener at each event, so a listener set after the
            // download has started still receives later callbacks.
            downloader.setKmDownloadListener(new KmDownloadListener() {
                @Override
                public void onDownloadFailure(String e) {
                    if(downloadListener != null){
                        downloadListener.onDownloadFailure(e);
                    }
                }

                @Override
                public void onDownloadFinish(File file) {
                    if(downloadListener != null){
                        downloadListener.onDownloadFinish(file);
                    }
                }

                @Override
                public void onDownloadProgress(long progress, long maxProgress) {
                    if(downloadListener != null){
                        downloadListener.onDownloadProgress(progress, maxProgress);
                    }
                }

                @Override
                public void onDownloadStart() {
                    if(downloadListener != null){
                        downloadListener.onDownloadStart();
                    }
                }
            });
        }
        // The application context is passed, so the download task and its toasts do not use the
        // splash's context.
        downloader.runDownload(context.getApplicationContext(), adMeta);
    }

    private void reportImpression() {
        if (!impressionReported) {
            impressionReported = true;
            KmReporter.getInstance().run(context, adMeta.getShowUrl());
        }
    }

    // 渲染广告
    public void renderAd(IImageAdView.RenderListener listener) {
        // For "img" the image view is shown, and success or failure comes from the shared image
        // loader. For "video" the image view is hidden, a new player is placed in the video
        // container, and success is reported at once without waiting for playback. Any other
        // content type calls neither listener method.
        if ("img".equals(adMeta.getAdContentType())) {
            splashView.getImageView().setVisibility(View.VISIBLE);
            KMADManager.getImageAdView().setRenderListener(new IImageAdView.RenderListener() {
                @Override
                public void onRenderFail() {
                    listener.onRenderFail();
                }

                @Override
                public void onRenderSuccess() {
                    listener.onRenderSuccess();
                }
            }).setup(context, adMeta.getImgUrl(), splashView.getImageView());
        } else if ("video".equals(adMeta.getAdContentType())) {
            splashView.getImageView().setVisibility(View.GONE);
            videoPlayer = new MYVideoPlayerStandard(context);
            videoPlayer.setUp(adMeta.getAdVideoUrl(), 1, "");
            // Removing earlier children keeps a repeated renderAd from stacking several players in
            // the container.
            splashView.getVideoView().removeAllViews();
            splashView.getVideoView().addView(videoPlayer);
            listener.onRenderSuccess();
        }
    }

    @Override
    public void setKmDownloadListener(KmDownloadListener downLoadListener) {
        this.downloadListener = downLoadListener;
    }

    @Override
    public void setSplashInteractionListener(SplashAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    private void reportClick() {
        KmReporter.getInstance().run(context, adMeta.getClickUrl());
    }

    @SuppressLint("SetTextI18n")
    private void initView() {
        splashView = new KmSplashView(context);
        // 监听view展示
        KmEmptyView emptyView = new KmEmptyView(context, splashView);
        splashView.addView(emptyView);
        emptyView.setViewMonitorListener(new KmEmptyView.ViewMonitorListener() {
            @Override
            public void onWindowFocusChanged(boolean hasWindowFocus) {

            }

            @Override
            public void onAttached(View view) {
                notifyShow();
            }

            @Override
            public void onDetached() {

            }
        });

        splashView.getImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAdClick();
            }
        });
        splashView.getTextView().setText("跳过 " + countdown + "s");
        splashView.getTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                skipAd();
            }
        });
    }

    /**
     * The order is listener first, then the type-specific action, then the click report. The click
     * URL is therefore called for every click, whatever the interaction type.
     */
    private void onAdClick() {
        if (interactionListener != null) {
            interactionListener.onAdClicked();
        }

        String interactionType = getAdInteractionType();
        if ("download".equals(interactionType)) {
            startDownload();
        } else if ("deeplink".equals(interactionType)) {
            openDeeplink();
        } else if ("landing".equals(interactionType)) {
            openLandingPage();
        }

        // 上报
        reportClick();
    }

    private void notifyShow() {
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }

        // Only img and video start the countdown. For any other content type the label stays at
        // its first value and onAdTimeOver is never reached.
        if (adMeta.getAdContentType().equals("img") || adMeta.getAdContentType().equals("video")) {
            // 使用handler发送消息
            handler.sendEmptyMessageDelayed(1, 1000);
        }

        // 上报
        reportImpression();
    }

}
