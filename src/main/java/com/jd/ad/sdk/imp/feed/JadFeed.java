package com.jd.ad.sdk.imp.feed;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.jd.ad.sdk.base.AdSpec;
import com.jd.ad.sdk.core.BaseAd;
import com.jd.ad.sdk.feed.FeedAdView;
import com.jd.ad.sdk.imp.JadListener;
import com.jd.ad.sdk.model.AdModel;
import com.jd.ad.sdk.request.AdRequest2;
import com.jd.ad.sdk.request.ClickParams;
import com.jd.ad.sdk.template.AdInteraction;
import com.jd.ad.sdk.template.AdLoader;
import com.jd.ad.sdk.template.AdTemplate;
import com.jd.ad.sdk.work.JadPlacementParams;

/**
 * 原生模板广告：加载广告，按广告位配置的模板渲染视图，上报曝光、点击和关闭。
 * 开屏、横幅和插屏沿用同一流程，只是广告类型不同。
 */
public class JadFeed extends BaseAd implements AdLoader.Listener, AdInteraction.AdInteractionListener {

    public FeedAdView feedAdView;
    private boolean renderFailed;

    public JadFeed(Activity activity, JadPlacementParams params, JadListener listener) {
        super(activity, params, listener);
    }

    @Override
    public void initSdk(Context context) {
        // 由 JadYunSdk.init 完成
    }

    @Override
    public void startLoad(@NonNull Context context, @NonNull AdRequest2 request) {
        loadTask.loadAd(request, this);
    }

    @Override
    public void onAdLoaded(AdModel adModel) {
        if (destroyed) {
            return;
        }
        postLoadSuccess();
        Activity activity = activityRef.get();
        Context ctx = activity != null ? activity : getContext();
        feedAdView = new FeedAdView(adModel);
        int templateId = AdTemplate.choose(getSourceType(), placementId, adRequest.getWidth(), adRequest.getHeight());
        View view = feedAdView.createView(ctx, templateId);
        feedAdView.setView(view);
        feedAdView.setAdInteractionListener(this);
        renderFailed = false;
        feedAdView.render(ctx, adRequest);
        if (!renderFailed) {
            postRenderSuccess(view);
        }
    }

    @Override
    public void onAdFailed(int code, String message) {
        postLoadFailed(code, message);
    }

    @Override
    public void renderAdView(@NonNull Context context, @NonNull ViewGroup adContainer) {
        feedAdView.showIn(context, adContainer);
    }

    @Override
    public AdSpec.AdSpecType getSourceType() {
        return AdSpec.AdSpecType.FEED;
    }

    @Override
    public void onError(int code, String message) {
        renderFailed = true;
        postRenderFailed(code, message);
    }

    @Override
    public void onContainerClick(View view, AdModel adModel) {
        notifyAdClicked();
    }

    @Override
    public void onCloseClick(View view, AdModel adModel) {
        reportClose();
    }

    @Override
    public void onShow(View view, AdModel adModel) {
        reportExposure();
    }

    @Override
    public void onClick(View view, AdModel adModel, boolean hideSourceView, ClickParams clickParams, int safeState) {
        notifyAdClicked();
    }
}
