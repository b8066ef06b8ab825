/*
 * Builds and shows one native feed ad: createView inflates a layout chosen by template id, setView
 * stores it in adView, render fills it from the ad model and wires its listeners, and showIn
 * places it in a host ViewGroup. Both render and showIn need adView to be set first; render
 * reports each failure through the listener and returns early, while showIn throws. Close,
 * container, show and click events go to the AdInteractionListener field only when one is set, and
 * container clicks are also counted by exposureTracker. The first ad material's image is fetched
 * either by preloadImage, with no callback, or by loadImage, which reports through
 * ImageLoadCallback.
 */
package com.jd.ad.sdk.feed;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.ad.sdk.R;
import com.jd.ad.sdk.model.AdData;
import com.jd.ad.sdk.model.AdMaterial;
import com.jd.ad.sdk.model.AdModel;
import com.jd.ad.sdk.track.ExposureTracker;
import com.jd.ad.sdk.util.AdLogger;
import com.jd.ad.sdk.util.DensityUtil;
import com.jd.ad.sdk.image.ImageLoader;
import com.jd.ad.sdk.image.ImageRequest;
import com.jd.ad.sdk.imageconfig.ImageOptions;
import com.jd.ad.sdk.request.AdRequest2;
import com.jd.ad.sdk.request.ClickParams;
import com.jd.ad.sdk.template.AdInteraction.AdInteractionListener;
import com.jd.ad.sdk.template.AdTemplate;
import com.jd.ad.sdk.template.AdViewBase;

import java.util.List;

import lombok.SneakyThrows;

/**
 * 原生广告视图
 */
public class FeedAdView extends AdViewBase implements FeedAdCallback {

    /**
     * Wrapper that bindView creates when it is missing; showIn uses its own container parameter
     * instead of this field.
     */
    public ViewGroup container;
    /**
     * The inflated ad layout, stored through setView; render and showIn both require it to be
     * non-null.
     */
    public View adView;
    /**
     * May stay null: every forwarding method checks it first, so events are dropped when no
     * listener is set.
     */
    public AdInteractionListener listener;
    /**
     * 负责曝光和点击行为的数据上报
     */
    public ExposureTracker exposureTracker;
    /**
     * Filled by render from the layout's jad_image view before the image request starts.
     */
    public ImageView imageView;
    /**
     * 只用于创意样式容器
     */
    public View downloadView;

    /**
     * Each view gets its own tracker, so click counts are not shared between ads.
     */
    public FeedAdView(AdModel adModel) {
        super(adModel);
        exposureTracker = new ExposureTracker();
    }
    
    private FrameLayout createContainer(Context context) {
        FrameLayout frameLayout = new FrameLayout(context);
        // Fully transparent, so only the ad layout shows.
        frameLayout.setBackgroundColor(Color.TRANSPARENT);
        return frameLayout;
    }

    public void onError(int code, String message) {
        if (listener != null) {
            listener.onError(code, message);
        }
    }

    /**
     * Warms the image cache for the first material's URL with no listener, so a failed download
     * reports nothing; a null context, missing data, an empty list or a blank first URL each
     * return without an error callback.
     */
    public void preloadImage(Context context) {
        if (context == null) {
            return ;
        }
        AdData adData = getAdData(adModel);
        if (adData == null) {
            return;
        }
        List<AdMaterial> materials = getMaterials(adData);
        if (materials == null || materials.isEmpty()) {
            return;
        }
        AdMaterial material = materials.get(0);
        if (material == null || TextUtils.isEmpty(material.getUrl())) {
            return;
        }
        // 加载图片
        ImageRequest imageRequest = ImageLoader.with(context.getApplicationContext())
                .load(material.getUrl())
                .apply(ImageOptions.DEFAULT);
        imageRequest.download();
    }

    /**
     * Tracking runs before the listener check, so a click is recorded even when no listener is
     * set.
     */
    public void onContainerClick(View view) {
        exposureTracker.trackClick();
        if (listener != null) {
            listener.onContainerClick(view, null);
        }
    }

    public void onCloseClick(View view) {
        if (listener != null) {
            listener.onCloseClick(view, null);
        }
    }

    public void onShow(View view) {
        if (listener != null) {
            listener.onShow(view, null);
        }
    }

    /**
     * After reset, render reports 20024 because adModel is null and showIn throws because adView
     * is null; exposureTracker and downloadView keep their values.
     */
    @Override
    public void reset() {
        adModel = null;
        adView = null;
        listener = null;
        container = null;
    }

    /**
     * Maps a template id from AdTemplate to a layout; any id not listed here, such as 1024, falls
     * back to the same layout as id 16.
     */
    @Override
    public View createView(Context context, int creativity) {
        AdData adData = getAdData(adModel);
        View view;
        if (creativity == AdTemplate.TEMPLATE_TEXT_ABOVE_IMAGE.getId()) {
            view = LayoutInflater.from(context).inflate(R.layout.jad_feed_layout_tmp0, null);
        } else if (creativity == AdTemplate.TEMPLATE_TEXT_ABOVE_IMAGE_WITH_CREATIVITY.getId()) {
            view = LayoutInflater.from(context).inflate(R.layout.jad_feed_layout_tmp1, null);
            // downloadView is assigned only for template 32, and render attaches its click
            // listener only when it is non-null.
            downloadView = view.findViewById(R.id.jad_download);
            // The download button shows only when ad data exists and its creative type equals the
            // string "2"; null data hides it.
            if (adData == null || !"2".equals(adData.getCreativeType())) {
                downloadView.setVisibility(View.GONE);
            } else {
                downloadView.setVisibility(View.VISIBLE);
            }
        } else if (creativity == AdTemplate.TEMPLATE_TEXT_ABOVE_IMAGE_WITH_FLOAT.getId()) {
            view = LayoutInflater.from(context).inflate(R.layout.jad_feed_layout_tmp2, null);
        } else if (creativity == AdTemplate.TEMPLATE_IMAGE_WITH_FLOAT.getId()) {
            view = LayoutInflater.from(context).inflate(R.layout.jad_feed_layout_tmp3, null);
        } else if (creativity == AdTemplate.TEMPLATE_TEXT_RIGHT_IMAGE.getId()) {
            view = LayoutInflater.from(context).inflate(R.layout.jad_feed_layout_tmp4, null);
        } else if (creativity == AdTemplate.TEMPLATE_TEXT_LEFT_IMAGE.getId()) {
            view = LayoutInflater.from(context).inflate(R.layout.jad_feed_layout_tmp5, null);
        }  else {
            view = LayoutInflater.from(context).inflate(/**默认样式*/R.layout.jad_feed_layout_tmp0, null);
        }
        return view;
    }

    @Override
    public void setView(View view) {
        this.adView = view;
    }

    @Override
    public View getView() {
        return this.adView;
    }

    @Override
    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    @SneakyThrows
    public void showIn(Context activity, ViewGroup container) {
        if (adView == null) {
            AdLogger.warn("feed ad view is null");
            throw new Exception("feed ad view is null");
        }
        try {
            // Android refuses to add a view that already has a parent, so the view is detached
            // from any earlier host first, which also lets showIn move it between containers.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            // Clearing first leaves the ad as the host's only child; a null container throws here,
            // and the exception is printed and rethrown.
            container.removeAllViews();
            container.addView(adView);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }
    }

    public void onClick(View container, boolean hideSourceView, ClickParams clickParams, int safeState) {
        if (listener != null) {
            listener.onClick(container, null, hideSourceView, clickParams, safeState);
        }
    }

    /**
     * Reuses the container field after clearing it, or creates a transparent one, then reports
     * onShow with the container rather than the ad view.
     */
    private void bindView(View adView, Context context) {
        if (container == null) {
            container = createContainer(context);
        } else {
            container.removeAllViews();
        }
        if (adView != null) {
            container.addView(adView);
        }
        onShow(container);
    }

    /**
     * Checks run in the order model, ad data, view, and the first failure is reported once with
     * 20024, 20025 or 20023; adRequest2.prepare() runs before the data and view checks, so it is
     * called even when those fail.
     */
    @Override
    public void render(Context context, AdRequest2 adRequest2) {
        if (adModel == null) {
            onError(20024, "ad result data is null");
            return;
        }
        adRequest2.prepare();
        AdData adData = getAdData(adModel);
        if (adData == null) {
            onError(20025, "ad adm is null");
            return;
        }
        if (adView == null) {
            onError(20023, "ad view is null");
            return;
        }
        if (downloadView != null) {
            // 创意样式的下载按钮
            downloadView.setOnClickListener(new FeedClickListener(this, adData, context));
        }
        // The requested width and height, converted through DensityUtil.toPx, replace the
        // WRAP_CONTENT defaults.
        ViewGroup.LayoutParams layoutParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParam.width = DensityUtil.toPx(context, adRequest2.getWidth());
        layoutParam.height = DensityUtil.toPx(context, adRequest2.getHeight());
        adView.setLayoutParams(layoutParam);
        imageView = adView.findViewById(R.id.jad_image);
        ((TextView) adView.findViewById(R.id.jad_title)).setText(adData.getTitle());
        // 关闭按钮
        View closeView  = adView.findViewById(R.id.jad_close);
        // When the close button is hidden, no close listener is attached, so onCloseClick cannot
        // fire from this view.
        if (adRequest2.isCloseHidden()) {
            closeView.setVisibility(View.GONE);
        } else {
            closeView.setVisibility(View.VISIBLE);
            closeView.setOnClickListener(new CloseClickListener(this));
        }
        // 整体点击
        adView.setOnClickListener(new ContainerClickListener(this, adData, adRequest2, context));
        // A new attach listener is added on each render call, so rendering the same view twice
        // registers two.
        adView.addOnAttachStateChangeListener(new AttachStateListener(this));
        // 加载图片
        loadImage(context, adData);
    }

    /**
     * Uses only the first material; a null or empty list, a null first entry or a blank URL all
     * report 20026, and null adData reports 20025 as render does.
     */
    public void loadImage(Context context, AdData adData) {
        if (adData == null) {
            onError(20025, "ad adm is null");
            return;
        }
        List<AdMaterial> materials = getMaterials(adData);
        if (materials == null || materials.size() == 0) {
            onError(20026, "ad image is null");
            return;
        }
        AdMaterial material = materials.get(0);
        if (material == null || TextUtils.isEmpty(material.getUrl())) {
            onError(20026, "ad image is null");
            return;
        }
        Context applicationContext = context.getApplicationContext();
        // 加载图片
        ImageRequest request = ImageLoader.with(context.getApplicationContext())
                .load(material.getUrl())
                .apply(ImageOptions.DEFAULT);
        // The callback gets this view and the application context rather than the caller's
        // context.
        request.listener(new ImageLoadCallback(this, applicationContext));
        request.download();
    }

    @Override
    public AdModel getData() {
        return null;
    }

}
