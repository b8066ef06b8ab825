// Stand-in for the Kuaishou ad SDK (com.kwad.sdk, not served by any registry): only the members the app calls.
package com.kwad.sdk.api;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

/**
 * One self-rendered native ad (a single image named after the placement id). Once registered, the
 * container being attached to a window is the show, and a tap on a registered view is the click.
 */
public class KsNativeAd {
    private final long posId;

    KsNativeAd(long posId) {
        this.posId = posId;
    }

    public String getAppName() {
        return "KS ad " + posId;
    }

    public String getAdDescription() {
        return "KS native ad for " + posId;
    }

    public String getAppIconUrl() {
        return "https://ks.ad.example/" + posId + "_icon.png";
    }

    /** 2: a web page, not an app download */
    public int getInteractionType() {
        return 2;
    }

    public int getVideoDuration() {
        return 0;
    }

    /** 2: one image */
    public int getMaterialType() {
        return 2;
    }

    public KsImage getVideoCoverImage() {
        return null;
    }

    public List<KsImage> getImageList() {
        return Collections.singletonList(new KsImage("https://ks.ad.example/" + posId + ".png"));
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, final AdInteractionListener listener) {
        for (final View view : clickViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClicked(v, KsNativeAd.this);
                }
            });
        }
        container.post(new Runnable() {
            @Override
            public void run() {
                listener.onAdShow(KsNativeAd.this);
            }
        });
    }

    public void setVideoPlayListener(VideoPlayListener listener) {
    }

    /** No video for an image ad. */
    public View getVideoView(Context context, KsAdVideoPlayConfig config) {
        return null;
    }

    public void setDownloadListener(KsAppDownloadListener listener) {
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, KsNativeAd ad);

        boolean handleDownloadDialog(DialogInterface.OnClickListener listener);

        void onAdShow(KsNativeAd ad);
    }

    public interface VideoPlayListener {
        void onVideoPlayStart();

        void onVideoPlayComplete();

        void onVideoPlayError(int what, int extra);
    }
}
