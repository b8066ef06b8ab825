/*
 * Builds a button ad around a KmButtonView, loads the ad image into its button and drives its
 * lifecycle through listener callbacks. The constructor builds the view and wires the click and
 * attach/detach hooks. render passes the image URL to the image view from KMADManager and relays
 * the result to the ButtonAdInteractionListener. A click on the button notifies the listener, acts
 * on the ad type (download, landing page or deeplink), then reports the click URL. The first
 * attach reports the impression, detach frees the downloader, and onActivityClosed is forwarded
 * only when the host calls it.
 */
package com.caltavik.sdk.kmad.advance.button;

import android.content.Context;
import android.content.Intent;
import android.view.View;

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

public class KmButtonAdImpl implements KmButtonAd {
    public Context context;
    public KmAdParam adParam;
    public KmADMeta adMeta;
    public KmButtonView buttonView;
    public boolean reported = false;// 是否上报过展现
    public ButtonAdInteractionListener interactionListener;
    public KmDownloadListener downloadListener;
    /**
     * Made on the first download click and reused; cleared on detach, so the next click builds a
     * new one.
     */
    public KmDownloader downloader;

    public KmButtonAdImpl(Context context, KmAdParam adParam, KmADMeta adMeta) {
        this.context = context;
        this.adParam = adParam;
        this.adMeta = adMeta;
        initView();

    }

    @Override
    public View getButtonView() {
        return buttonView;
    }

    @Override
    public String getAdInteractionType() {
        // Empty when meta is missing, so no click type matches.
        return adMeta != null ? adMeta.getAdType() : "";
    }

    @Override
    public void render() {
        // The listener goes in before setup, since setup reports to the listener it holds; the
        // target is the view's button.
        KMADManager.getImageAdView().setRenderListener(new IImageAdView.RenderListener() {
            @Override
            public void onRenderSuccess() {
                if (interactionListener != null) {
                    // A throwing onRenderSuccess is logged and followed by onRenderFail, so one
                    // render may produce both callbacks.
                    try {
                        interactionListener.onRenderSuccess(buttonView);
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
        }).setup(context, adMeta.getImgUrl(), buttonView.getButton());
    }

    @Override
    public void setButtonInteractionListener(ButtonAdInteractionListener interactionListener) {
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
        // Removing the listener first keeps later download events from reaching this ad; the
        // receiver is then unregistered.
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
        // Types other than the three below open nothing, yet reportClick still runs; onAdClicked
        // goes first.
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
        // A landing URL failing the HTTP check is ignored with no callback.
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
            // Callbacks forward to whatever downloadListener is set when each event fires.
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
        // Called on every download click, with the application context, which outlives the
        // Activity.
        downloader.runDownload(context.getApplicationContext(), adMeta);
    }

    private void reportImpression() {
        // The show URL is fetched once per ad object, while onAdShow in showButton fires on every
        // attach.
        if (!reported) {
            reported = true;
            KmReporter.getInstance().run(context, adMeta.getShowUrl());
        }
    }


    private void showButton() {
        if (interactionListener != null) {
            interactionListener.onAdShow();
        }
        reportImpression();
    }

    private void initView() {
        buttonView = new KmButtonView(context);
        // Only taps on the inner button count as clicks and reach handleClick.
        buttonView.getButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleClick();
            }
        });
        // A KmEmptyView child tracks the window: attach counts as a show, detach frees the
        // downloader, and focus is ignored.
        final KmEmptyView emptyView = new KmEmptyView(context, buttonView);
        buttonView.addView(emptyView);
        emptyView.setViewMonitorListener(new KmEmptyView.ViewMonitorListener() {
            @Override
            public void onAttached(View view) {
                showButton();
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

    /**
     * Nothing in this class calls this; it only passes onActivityClosed on when a listener is set.
     */
    public void onActivityClosed(){
        if(interactionListener != null){
            interactionListener.onActivityClosed();
        }
    }

}
