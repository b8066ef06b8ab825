package com.jd.ad.sdk.imp.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.FrameLayout;

import com.jd.ad.sdk.R;
import com.jd.ad.sdk.base.AdSpec;
import com.jd.ad.sdk.imp.JadListener;
import com.jd.ad.sdk.imp.feed.JadFeed;
import com.jd.ad.sdk.model.AdModel;
import com.jd.ad.sdk.work.JadPlacementParams;

/**
 * 插屏广告：渲染好的视图由 showInterstitialAd 放进对话框展示，关闭时收起对话框
 */
public class JadInterstitial extends JadFeed {

    public Dialog dialog;

    public JadInterstitial(Activity activity, JadPlacementParams params, JadListener listener) {
        super(activity, params, listener);
    }

    @Override
    public AdSpec.AdSpecType getSourceType() {
        return AdSpec.AdSpecType.INTERSTITIAL;
    }

    public void showInterstitialAd(Activity activity) {
        FrameLayout container = new FrameLayout(activity);
        dialog = new Dialog(activity, R.style.jad_native_insert_dialog);
        dialog.setContentView(container);
        dialog.setCancelable(false);
        dialog.show();
        showInGroup(container);
    }

    @Override
    public void onCloseClick(View view, AdModel adModel) {
        dismiss();
        super.onCloseClick(view, adModel);
    }

    @Override
    public void destroy() {
        super.destroy();
        dismiss();
    }

    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
