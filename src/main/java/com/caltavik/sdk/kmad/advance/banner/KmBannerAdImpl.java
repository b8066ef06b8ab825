/*
 * Builds a banner ad around a KmBannerView, loads its image and drives its lifecycle through
 * listener callbacks. The constructor builds the view and wires the close, click and attach/detach
 * hooks. render hands the image URL to the image view from KMADManager and relays the result to
 * the BannerAdInteractionListener. A click notifies the listener, then opens a download, a landing
 * page or a deeplink by ad type, then reports the click URL. Attaching to a window reports the
 * impression once, and detaching frees the downloader.
 */
package com.caltavik.sdk.kmad.advance.banner;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.caltavik.sdk.KMADManager;
import com.caltavik.sdk.KmLog;
import com.caltavik.sdk.KmReporter;
import com.caltavik.sdk.kmad.KmEmptyView;
import com.caltavik.sdk.kmad.activity.KmWebViewActivity;
import com.caltavik.sdk.kmad.advance.IImageAdView;
import com.caltavik.sdk.kmad.download.KmDownloadListener;
import com.caltavik.sdk.kmad.download.KmDownloader;
import com.caltavik.sdk.kmad.model.KmADMeta;
import com.caltavik.sdk.kmad.model.KmAdParam;
import com.caltavik.sdk.utils.QAdUtils;

import java.io.File;

public class KmBannerAdImpl implements KmBannerAd {
    public Context context;
    public KmAdParam adParam;
    public KmADMeta adMeta;
    public KmBannerView bannerView;
    public boolean reported = false;// 是否上报过展现
    public BannerAdInteractionListener interactionListener;
    public KmDownloadListener downloadListener;
    /**
     * Built lazily on the first download click and reused after that; detach sets it back to null,
     * so a later click builds a fresh one.
     */
    public KmDownloader downloader;

    public KmBannerAdImpl(Context context, KmAdParam adParam, KmADMeta adMeta) {
        this.context = context;
        this.adParam = adParam;
        this.adMeta = adMeta;
        initView();

    }

    @Override
    public View getBannerAdView() {
        return bannerView;
    }

    @Override
    public String getAdInteractionType() {
        // Empty string when meta is missing, which matches none of the types handleClick checks.
        return adMeta != null ? adMeta.getAdType() : "";
    }

    @Override
    public void render() {
        // The render listener is set before setup because setup reports to whichever listener it
        // holds; the image goes into the banner's ImageView.
        KMADManager.getImageAdView().setRenderListener(new IImageAdView.RenderListener() {
            @Override
            public void onRenderSuccess() {
                if (interactionListener != null) {
                    // If the host's onRenderSuccess throws, it is logged and turned into
                    // onRenderFail, so the host may get both calls for one render.
                    try {
                        interactionListener.onRenderSuccess(getBannerAdView());
                    } catch (Exception e) {
                        KmLog.e(e);
                        interactionListener.onRenderFail();
                    }
                }
            }

            @Override
            public void onRenderFail() {
                if (interactionListener != null) {
                    interactionListener.onRenderFail();
                }
            }
        }).setup(context, adMeta.getImgUrl(), bannerView.getIvBanner());
    }

    @Override
    public void setBannerInteractionListener(BannerAdInteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    @Override
    public void setDownloadListener(KmDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    /**
     * view 脱离窗口时释放下载器
     */
    private void releaseDownloader() {
        // The forwarding listener is cut first so no later download event reaches this ad, then
        // the receiver is unregistered.
        if (downloader != null) {
            downloader.setKmDownloadListener(null);
            downloader.unregisterReceiver(context);
            downloader = null;
        }
    }

    private void reportClick() {
        KmReporter.getInstance().run(context, adMeta.getClickUrl());
    }

    /**
     * 处理广告点击
     */
    private void handleClick() {
        if (interactionListener != null) {
            interactionListener.onAdClicked();
        }
        // Any other type, including the empty one, opens nothing, but the click URL is still
        // reported below; the host hears onAdClicked before either.
        String interactionType = getAdInteractionType();
        if (interactionType.equals("download")) {
            startDownload();
        } else if (interactionType.equals("landing")) {
            openLanding();
        } else if (interactionType.equals("deeplink")) {
            openDeeplink();
        }
        reportClick();
    }

    private void openLanding() {
        // Landing URLs that fail the HTTP check are dropped silently; the web view gets the URL in
        // the "url" extra.
        if (adMeta.isLandingUrlHttpUrl()) {
            Intent intent = new Intent(context, KmWebViewActivity.class);
            intent.putExtra("url", adMeta.getLanding_url());
            context.startActivity(intent);
        }
    }

    private void openDeeplink() {
        QAdUtils.openWebview(context, adMeta.getDeeplinkUrl(),adMeta.getLanding_url());
    }

    private void startDownload() {
        if (downloader == null) {
            downloader = new KmDownloader();
            // Each callback reads downloadListener when it fires, so a listener set after the
            // download began still gets later events.
            downloader.setKmDownloadListener(new KmDownloadListener() {
                @Override
                public void onDownloadStart() {
                    if (downloadListener != null) {
                        downloadListener.onDownloadStart();
                    }
                }

                @Override
                public void onDownloadProgress(long totalSize, long downloadSize) {
                    if (downloadListener != null) {
                        downloadListener.onDownloadProgress(totalSize, downloadSize);
                    }
                }

                @Override
                public void onDownloadFinish(File apkFile) {
                    if (downloadListener != null) {
                        downloadListener.onDownloadFinish(apkFile);
                    }
                }

                @Override
                public void onDownloadFailure(String msg) {
                    if (downloadListener != null) {
                        downloadListener.onDownloadFailure(msg);
                    }
                }
            });
        }
        // runDownload runs on every download click, with the application context, which outlives
        // the Activity.
        downloader.runDownload(context.getApplicationContext(), adMeta);
    }

    private void reportImpression() {
        // Example: attach, detach, attach calls onAdShow twice but fetches the show URL only once
        // per ad object.
        if (!reported) {
            reported = true;
            KmReporter.getInstance().run(context, adMeta.getShowUrl());
        }
    }

    private void closeBanner() {
        if (interactionListener != null) {
            interactionListener.onAdClose();
        }
        // onAdClose is sent before removal; a banner with no parent stays as is, and any error
        // during removal is only logged.
        try {
            ViewGroup viewGroup = (ViewGroup) bannerView.getParent();
            if (viewGroup != null && viewGroup instanceof ViewGroup) {
                viewGroup.removeView(bannerView);
            }
        } catch (Exception e) {
            KmLog.e(e);
        }
    }

    private void showBanner() {
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
        reportImpression();
    }

    private void initView() {
        bannerView = new KmBannerView(context, adParam);
        // The close icon closes the banner; taps on the banner itself go to handleClick.
        bannerView.getIvClose().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closeBanner();
            }
        });
        bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleClick();
            }
        });
        // A KmEmptyView child reports attach and detach: attach counts as the show, detach frees
        // the downloader, and focus changes are ignored.
        final KmEmptyView emptyView = new KmEmptyView(context, bannerView);
        bannerView.addView(emptyView);
        emptyView.setViewMonitorListener(new KmEmptyView.ViewMonitorListener() {
            @Override
            public void onAttached(View view) {
                showBanner();
            }

            @Override
            public void onDetached() {
                releaseDownloader();
            }

            @Override
            public void onWindowFocusChanged(boolean hasFocus) {

            }
        });

    }

}
