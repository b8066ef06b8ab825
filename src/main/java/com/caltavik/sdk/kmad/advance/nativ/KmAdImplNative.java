/*
 * Wraps one ad's metadata as a native ad: the constructor checks the metadata and reports the
 * result to the listener, and bindView then attaches the ad to host views, click handlers, an
 * optional video player and exposure tracking. Every click path goes through requestClick, which
 * starts a download, opens a landing page or opens a deep link depending on the interaction type,
 * then sends a click report. Exposure is reported at bind time if at least 30% of the view shows;
 * otherwise messageHandler checks again each second until the ad view is VISIBLE. After any
 * failure the listener is set to null, so later callbacks from this instance are dropped.
 * adDestroy stops the pending exposure checks.
 */
package com.caltavik.sdk.kmad.advance.nativ;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.view.View;
import android.widget.FrameLayout;

import com.caltavik.sdk.KmReporter;
import com.caltavik.sdk.kmad.activity.KmWebViewActivity;
import com.caltavik.sdk.kmad.download.KmDownloadListener;
import com.caltavik.sdk.kmad.download.KmDownloader;
import com.caltavik.sdk.kmad.model.KmADMeta;
import com.caltavik.sdk.model.NativADInfo;
import com.caltavik.sdk.utils.QAdUtils;
import com.caltavik.sdk.utils.imageloader.QImageLoad;
import com.caltavik.sdk.vendor.myplayer.MYMediaManager;
import com.caltavik.sdk.vendor.myplayer.MYVideoPlayerNative;
import com.zenretra.api.core.nativead.QaNativeAdBaseView;

import java.io.File;
import java.util.List;

public class KmAdImplNative implements KmNativeAd {

    public Context context;
    public KmADMeta adMeta;
    public NativADInfo adInfo;
    public NativeAdListener listener;
    public QaNativeAdBaseView adView;
    public KmDownloader downloader;
    /**
     * Set on the first reportShow, so the show URL is requested at most once per instance even
     * when exposure is signalled more than once.
     */
    public boolean showReported = false;
    public FrameLayout mediaContainer;
    public List<View> clickViews;
    public List<View> extraClickViews;
    public ADUnifiedVideolistener videoListener;
    /**
     * Set false when playback starts and true when it finishes.
     */
    public boolean videoCompleted;
    /**
     * Applied to the player only after startVideo and onPrepared have run.
     */
    public boolean soundOn = false;

    /**
     * Validation runs inside the constructor, so onAdFail or onAdcomplete fires before the
     * constructor returns and the listener must be ready to receive it.
     */
    public KmAdImplNative(Context context, KmADMeta adMeta, NativeAdListener listener, ADUnifiedVideolistener videoListener, boolean sound_on) {
        this.context = context;
        this.adMeta = adMeta;
        this.listener = listener;
        this.soundOn = sound_on;
        this.videoListener = videoListener;
        initAdInfo();
    }

    /**
     * Fails when the metadata is null, or when it is an "img" ad with an empty image URL or an
     * empty image list; otherwise it builds adInfo and reports it as complete. Because adInfo
     * stays null on failure, bindView later skips all wiring.
     */
    private void initAdInfo() {
        if (adMeta == null) {
            if (listener != null) {
                listener.onAdFail("ad data invalid");
                listener = null;
            }
            return;
        }
        // Only image ads have their fields checked; any other content type passes straight to
        // NativADInfo.
        if (adMeta.getAdContentType().equals("img")) {
            if (adMeta.getImgUrl().isEmpty() || adMeta.getAdContentImageUrl().size() == 0) {
                if (listener != null) {
                    listener.onAdFail("ad data invalid");
                    listener = null;
                }
                return;
            }
        }
        adInfo = new NativADInfo(adMeta);
        if (listener != null) {
            listener.onAdcomplete(adInfo);
        }
    }

    /**
     * Returns false for a null view or when the screen is off, before any geometry is measured.
     */
    public static boolean checkViewVisible(View targetView, int needShowPercent, boolean noSizeZero) {
        if (targetView == null || !isScreenOn(targetView.getContext())) {
            return false;
        }
        return isViewVisiblePercent(targetView, needShowPercent, noSizeZero);
    }

    /**
     * Rejects a view with no parent, or one that is neither shown nor VISIBLE. When noSizeZero is
     * true, the view must also have window focus. It then compares the on-screen clipped area with
     * the full view area.
     */
    public static boolean isViewVisiblePercent(View v, int percent, boolean noSizeZero) {
        if ((v == null) // no view
                || (v.getParent() == null) // no parent
                || !(v.isShown() || v.getVisibility() == View.VISIBLE) // not shown
                || noSizeZero && !v.hasWindowFocus() // no focus
                ) {
            return false;
        }
        Rect currentViewRect = new Rect();//当前View的大小
        boolean partVisible = v.getGlobalVisibleRect(currentViewRect);//View在屏幕上显示的大小
        if (!partVisible) {//如果View的宽或者高<=0了，该View就不显示了
            return false;
        }
        // Both products are widened to long so large dimensions cannot overflow int. Example:
        // 1080x600 visible of 1080x1920 gives 648000*100/2073600 = 31 after integer division,
        // which passes a 30 threshold.
        long visibleArea = (long) currentViewRect.height() * currentViewRect.width();
        long totalArea = (long) v.getHeight() * v.getWidth();
        // Guards the division below against a view that has not been laid out yet.
        if (totalArea <= 0) {
            return false;
        }
        if ((visibleArea * 100 / totalArea) >= percent) {
            return true;
        }
        return false;
    }

    /**
     * Any exception, for example from a null context, leaves the result false, so the ad counts as
     * not visible.
     */
    public static boolean isScreenOn(Context context) {
        boolean isScreenOn = false;
        try {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            isScreenOn = powerManager.isScreenOn();
        } catch (Exception e) {
        }
        return isScreenOn;

    }

    /**
     * Sends the listener an initial status: false for landing and deeplink ads, true for all
     * others, with 0 for both numbers. The rest runs only when a view is given and the constructor
     * built adInfo.
     */
    @Override
    public void bindView(QaNativeAdBaseView qAdnativeView, FrameLayout mediaContainer, List<View> clickViews, List<View> extraClickViews) {
        if (listener != null) {
            if (adMeta.getAdType().equals("landing") || adMeta.getAdType().equals("deeplink")) {
                listener.onADStatusChanged(false, 0, 0);
            } else {
                listener.onADStatusChanged(true, 0, 0);
            }
        }
        if (qAdnativeView != null) {
            adView = qAdnativeView;
            this.mediaContainer = mediaContainer;
            this.clickViews = clickViews;
            this.extraClickViews = extraClickViews;
            if (adInfo != null) {
                // The video player is set up before the click handlers, and its cover image gets
                // its own click handler.
                setupVideoPlayer();
                qAdnativeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // All click handlers pass the bound root adView, not the view that was
                        // tapped, so requestClick's null check applies to the bound view.
                        requestClick(adView);

                        if (listener != null) {
                            listener.onAdClicked();
                        }
                    }
                });
                if (clickViews != null && clickViews.size() > 0) {
                    for (int i = 0; i < clickViews.size(); i++) {
                        clickViews.get(i).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestClick(adView);
                                if (listener != null) {
                                    listener.onAdClicked();
                                }
                            }
                        });
                    }
                }
                if (extraClickViews != null && extraClickViews.size() > 0) {
                    for (int i = 0; i < extraClickViews.size(); i++) {
                        extraClickViews.get(i).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                requestClick(adView);
                                if (listener != null) {
                                    listener.onAdClicked();
                                }
                            }
                        });
                    }
                }
                //第一次曝光上报
                if (checkViewVisible(qAdnativeView, 30, false)) {
                    // The threshold is 30% of the area with no focus requirement. onADExposed
                    // fires together with the report, while the showReported flag still limits the
                    // show URL to one request.
                    requestShow(qAdnativeView);
                    if (listener != null) {
                        listener.onADExposed();
                    }
                } else {
                    //添加handler进行监听
                    messageHandler.sendEmptyMessageDelayed(100, 1000);
                }
            }
        }
    }

    @Override
    public String getAdInteractionType() {
        // Falls back to an empty string so the comparisons in requestClick match nothing when
        // there is no metadata.
        return adMeta != null ? adMeta.getAdType() : "";
    }


    @Override
    public void adDestroy() {
        // Removes only pending what=100 messages, which ends the exposure polling. Messages 150
        // and 160 and the downloader are left as they are.
        messageHandler.removeMessages(100);
    }

    /**
     * Unknown interaction types trigger no action, but a click report is still sent. Click reports
     * are sent on every click with no deduplication.
     */
    public void requestClick(View qNativeAD) {
        if (qNativeAD != null) {
            String adInteractionType = getAdInteractionType();
            if (adInteractionType.equals("download")) {
                startDownload();
            } else if (adInteractionType.equals("landing")) {
                openLandingPage();
            } else if (adInteractionType.equals("deeplink")) {
                openDeepLink();
            }
            reportClick();
        }
    }

    public void requestShow(View qNativeAD) {
        if (qNativeAD != null) {
            reportShow();
        }
    }


    private void openLandingPage() {
        // Opens the in-app web view only when the landing URL passes isLandingUrlHttpUrl;
        // otherwise the click does nothing beyond the report.
        if (adMeta.isLandingUrlHttpUrl()) {
            Intent intent = new Intent(context, KmWebViewActivity.class);
            intent.putExtra("url", adMeta.getLanding_url());
            context.startActivity(intent);
        }
    }

    private void openDeepLink() {
        QAdUtils.openWebview(context, adMeta.getDeeplinkUrl(), adMeta.getLanding_url());
    }

    /**
     * Creates the downloader once and reuses it on later clicks. Its callbacks map start,
     * progress, finish and failure to onADStatusChanged with the status values 0, 4, 8 and 16.
     */
    private void startDownload() {
        if (downloader == null) {
            downloader = new KmDownloader();
            downloader.setKmDownloadListener(new KmDownloadListener() {
                @Override
                public void onDownloadStart() {
                    if (listener != null) {
                        listener.onADStatusChanged(true, 0, 0);
                    }
                }

                @Override
                public void onDownloadProgress(long downloadSize, long totalSize) {
                    if (listener != null) {
                        // Passes the raw downloadSize cast to int; totalSize is not passed on.
                        listener.onADStatusChanged(true, 4, (int) downloadSize);
                    }
                }

                @Override
                public void onDownloadFinish(File file) {
                    if (listener != null) {
                        listener.onADStatusChanged(true, 8, 0);
                    }
                }

                @Override
                public void onDownloadFailure(String errorMsg) {
                    if (listener != null) {
                        listener.onADStatusChanged(true, 16, 0);
                    }
                }
            });
        }
        // The application context is passed, not the host context.
        downloader.runDownload(context.getApplicationContext(), adMeta);
    }

    private void reportShow() {
        if (!showReported) {
            showReported = true;
            KmReporter.getInstance().run(context, adMeta.getShowUrl());
        }
    }

    /**
     * Sent every time with no flag, unlike reportShow.
     */
    private void reportClick() {
        KmReporter.getInstance().run(context, adMeta.getClickUrl());
    }


    /**
     * Only ads whose adPatternType is 1 get a video; for other types the container is left
     * untouched. A null container reports a video error, and that check runs after the player has
     * already been created.
     */
    private void setupVideoPlayer() {
        MYVideoPlayerNative myVideoPlayerNative = new MYVideoPlayerNative(context);
        if (mediaContainer == null) {
            if (videoListener != null) {
                videoListener.onVideoError("MediaView is null or  invisible");
            }
            return;
        }
        if (adInfo.getAdPatternType() == 1) {
            // Clearing the container first means a repeated bind replaces the earlier player
            // instead of stacking a second one.
            mediaContainer.removeAllViews();
            mediaContainer.addView(myVideoPlayerNative);
            myVideoPlayerNative.setPalyerListener(new MYMediaManager.VideoPalyerListener() {
                @Override
                public void onRrror() {
                    if (videoListener != null) {
                        videoListener.onVideoError("video paly error ");
                    }
                }

                @Override
                public void onPlayStart() {
                    videoCompleted = false;
                    if (adMeta != null) {
                        myVideoPlayerNative.kmSeekbar.setVisibility(View.VISIBLE);
                        // The seekbar range is the duration from the metadata, so the getTime
                        // handler below can measure its progress against it.
                        myVideoPlayerNative.kmSeekbar.setMax(adMeta.getAdVideoDuration());
                    }
                    if (videoListener != null) {
                        videoListener.onVideoStart();
                    }
                }

                @Override
                public void onVideoClose() {
                }

                @Override
                public void onPlayOver() {
                    videoCompleted = true;
                    if (videoListener != null) {
                        videoListener.onVideoCompleted();
                    }
                    // After playback the seekbar is hidden, and the cover image is loaded only
                    // when the app info and its cover URL are both present.
                    myVideoPlayerNative.kmSeekbar.setVisibility(View.GONE);
                    if (adMeta != null && adMeta.getAppInfo() != null && adMeta.getAppInfo().coverUrl != null) {
                        QImageLoad.getInstance().displayImage(myVideoPlayerNative.coverImage, adMeta.getAppInfo().coverUrl);
                    }
                }
            });
            // The order is: load the URL, start, signal prepared, then apply the sound setting.
            myVideoPlayerNative.setUp(adMeta.getAdVideoUrl(), 1, "");
            myVideoPlayerNative.startVideo();
            myVideoPlayerNative.onPrepared();
            myVideoPlayerNative.setSound(soundOn);
            myVideoPlayerNative.setTimeCountListener(new MYVideoPlayerNative.TimeCountListener() {
                @Override
                public void getTime(int time) {
                    if (adMeta != null) {
                        // Progress is the duration minus the reported time. Example: duration 15
                        // and getTime(5) give progress 10.
                        myVideoPlayerNative.kmSeekbar.setProgress(adMeta.getAdVideoDuration() - time);
                    }
                }
            });
            myVideoPlayerNative.coverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestClick(adView);
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                }
            });
        }
    }

    /**
     * Removes the listener and the receiver, then sets the field to null so the next startDownload
     * builds a new downloader.
     */
    private void releaseDownloader() {
        if (downloader != null) {
            downloader.setKmDownloadListener(null);
            downloader.unregisterReceiver(context);
            downloader = null;
        }
    }

    /**
     * Bound to the main looper, so messages and listener callbacks run on the UI thread whatever
     * thread posts them.
     */
    public Handler messageHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Needs both adView and listener; if the listener was cleared after a failure,
                // polling stops. Only VISIBLE is checked here, not the 30% area. Until then it
                // reposts itself every 1000 ms.
                case 100: {
                    if (adView != null && listener != null) {
                        if (adView.getVisibility() == View.VISIBLE) {
                            if (listener != null) {
                                listener.onADExposed();
                            }
                            requestShow(adView);
                        } else {
                            messageHandler.sendEmptyMessageDelayed(100, 1000);
                        }
                    }
                }
                break;
                // Reports a timeout once and then clears the listener, so no later callback
                // reaches it.
                case 150: {
                    if (listener != null) {
                        listener.onAdFail("request time out");
                        listener = null;
                    }
                }
                break;
                // Same pattern as the timeout case, but with the invalid-data message.
                case 160: {
                    if (listener != null) {
                        listener.onAdFail("ad data invalid");
                        listener = null;
                    }
                }
                break;
            }
        }
    };

}
