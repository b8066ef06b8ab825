/*
 * Builds the view shown after a task is done and fills it from one native ad. The constructor
 * inflates the layout and looks up its children. When ads has an entry, it creates a
 * NativeAdLoader for the first ad id, attaches empty video and interaction listeners, mutes sound
 * and starts loading. When ad data arrives, createView binds the loader to the container, shows
 * the video frame or a poster by material type, sets the texts and hands the same inflated view to
 * AdViewCallback. A load error, a null ad or an exception in createView ends with no callback at
 * all.
 */
package com.zenretra.cpl.ad;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenretra.R;
import com.zenretra.ads.loader.nativead.BannerAdEventListener;
import com.zenretra.ads.loader.nativead.BannerAdLoadListener;
import com.zenretra.ads.loader.nativead.NativeAdLoader;
import com.zenretra.ads.loader.nativead.NativeVideoListener;
import com.zenretra.api.core.nativead.QaNativeAdBaseView;
import com.zenretra.cpl.ad.listener.AdViewCallback;
import com.zenretra.cpl.model.AdSlot;
import com.zenretra.hads.model.NativeAdData;
import com.zenretra.image.loader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public final class TaskDoneAdView {

    private Context context;
    public NativeAdLoader adLoader;


    private View view;
    private QaNativeAdBaseView container;

    private RelativeLayout contentLayout;
    private ImageView posterView;

    private TextView titleView;
    private TextView descView;
    private ImageView detailButton;
    private FrameLayout videoContainer;


    /**
     * With a null or empty ads list nothing is loaded and adLoader stays null, so the callback is
     * never called.
     */
    public TaskDoneAdView(Context context, List<AdSlot> ads, final AdViewCallback callback) {
        this.context = context;
        // The layout is inflated once per instance with no parent, and createView fills and
        // returns this same view.
        view = View.inflate(this.context, R.layout.qa_cpl_ad_task_done, null);
        container = (QaNativeAdBaseView) view.findViewById(R.id.cpl_task_done_container);
        contentLayout = (RelativeLayout) view.findViewById(R.id.ll_ad_content);
        descView = (TextView) view.findViewById(R.id.tv_ad_desc);

        videoContainer = (FrameLayout) view.findViewById(R.id.fl_ad_video_container);
        posterView = (ImageView) view.findViewById(R.id.iv_ad_poster);
        titleView = (TextView) view.findViewById(R.id.tv_ad_title);
        detailButton = (ImageView) view.findViewById(R.id.iv_ad_detail_btn);

        if (ads != null && ads.size() > 0) {
            // Only the first slot's adId is used.
            String id = ads.get(0).adId;
            if (adLoader != null) {
                adLoader = null;
            }
            adLoader = new NativeAdLoader(context, id, new BannerAdLoadListener() {
                @Override
                public void onAdError(String errorMessage) {

                }

                @Override
                public void onAdLoaded(NativeAdData adInfo) {
                    // A null ad is ignored, so the callback is not called.
                    if (adInfo == null) {
                        return;
                    }

                    View view = createView(adInfo);
                    if (view != null) {
                        callback.onAdViewReady(view);
                    }
                }
            });

            // The video and interaction listeners are assigned as fields after construction and
            // before loadAd, so both are in place when loading starts; all their methods are
            // empty.
            adLoader.adCallback = new NativeVideoListener() {
                @Override
                public void onVideoInit() {

                }

                @Override
                public void onVideoError(String s) {

                }

                @Override
                public void onVideoLoaded(int i) {

                }

                @Override
                public void onVideoLoading() {

                }

                @Override
                public void onVideoReady() {

                }

                @Override
                public void onVideoStart() {

                }

                @Override
                public void onVideoPause() {

                }

                @Override
                public void onVideoResume() {

                }

                @Override
                public void onVideoCompleted() {

                }

                @Override
                public void onVideoClicked() {

                }

                @Override
                public void onVideoStop() {

                }
            };

            adLoader.interactionListener = new BannerAdEventListener() {
                @Override
                public void onDownloadStatus(boolean isApp, int status, int progress) {

                }

                @Override
                public void onAdClicked() {

                }

                @Override
                public void onAdExposed() {

                }

                @Override
                public void onAdError(String code) {

                }

            };

            // soundEnabled is a static field, so this setting applies to every NativeAdLoader in
            // the process, not only this one.
            NativeAdLoader.soundEnabled = false;

            adLoader.loadAd();
        }
    }

    /**
     * Returns the shared inflated view once it is filled, or null when any step throws; onAdLoaded
     * forwards only a non-null result.
     */
    final View createView(final NativeAdData data) {
        try {

            List<View> clickViews = new ArrayList<>();
            clickViews.add(contentLayout);
            // Only contentLayout is registered as a click target, and the ad is bound to the
            // container and video frame before any content is set.
            adLoader.bindView(container, videoContainer, clickViews, null);
            int materialType = data.materialType;
            // Material type 1 shows the video frame and hides the poster, and 2 does the reverse
            // and loads the poster by URL. Any other value changes neither view, so both keep
            // their layout visibility.
            if (materialType == 1) {
                videoContainer.setVisibility(View.VISIBLE);
                posterView.setVisibility(View.GONE);
            } else if (materialType == 2) {
                videoContainer.setVisibility(View.GONE);
                posterView.setVisibility(View.VISIBLE);
                String posterUrl = "";
                // The poster prefers imageUrl and falls back to the first imageList entry. An
                // empty list throws, and createView returns null.
                if (!TextUtils.isEmpty(data.imageUrl)) {
                    posterUrl = data.imageUrl;
                } else {
                    posterUrl = data.imageList.get(0);
                }
                ImageLoader.getInstance().displayImage(posterUrl, posterView);
            }

            // Title and description are set for every material type, including values that match
            // neither branch above.
            descView.setText(data.description);
            titleView.setText(data.title);

            // The detail button image is a fixed URL and does not come from the ad data.
            String detailImageUrl = "https://app.example/twoLookDetailImg.png";
            ImageLoader.getInstance().displayImage(detailImageUrl, detailButton);

            return view;
        } catch (Throwable e) {
        }
        return null;
    }

}
