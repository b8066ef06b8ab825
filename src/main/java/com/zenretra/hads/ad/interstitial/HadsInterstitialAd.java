package com.zenretra.hads.ad.interstitial;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenretra.ads.model.AdInfo;
import com.zenretra.base.crypto.CryptoUtils;
import com.zenretra.base.net.EventReporter;
import com.zenretra.hads.ad.nativead.AdCallback;
import com.zenretra.hads.ad.nativead.AdDownloadCallback;
import com.zenretra.hads.ad.nativead.NativeAdLoader;
import com.zenretra.hads.common.AdConstants;
import com.zenretra.hads.common.data.AdKeys;
import com.zenretra.hads.model.NativeAdData;
import com.zenretra.hads.net.handler.HadsAdResponseHandler;
import com.zenretra.image.loader.core.ImageLoader;
import com.zenretra.sdk.ads.interstitial.InteractionAdCallback;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

import java.util.Collections;

/**
 * 自有平台（hads）插屏：向广告位的 serverUrl 请求一条广告，isReady 后 show() 以对话框展示大图；
 * 曝光、点击动作（落地页、下载、deeplink）与监测由 hads 原生加载器的 bindAdView 处理
 */
public final class HadsInterstitialAd {
    public boolean isReady;
    private final Context context;
    private final InteractionAdCallback callback;
    private final NativeAdLoader loader;
    private NativeAdData adData;
    private Dialog dialog;

    public HadsInterstitialAd(Context context, AdInfo slot, InteractionAdCallback callback) {
        this.context = context;
        this.callback = callback;
        loader = new NativeAdLoader(context);
        loader.adSlot = slot;
        loader.listener = new AdCallback() {
            @Override
            public void onAdLoaded(NativeAdData nativeAdData) {
                adData = nativeAdData;
                isReady = true;
                HadsInterstitialAd.this.callback.onLoad();
            }

            @Override
            public void onAdError(String error) {
                HadsInterstitialAd.this.callback.onError(error);
            }
        };
        try {
            JSONObject payload = new JSONObject();
            payload.put(new String(AdKeys.POS_ID_KEY), slot.posId);
            payload.put(new String(AdKeys.CLIENT_INFO_KEY), AdConstants.CLIENT_INFO);
            StringEntity entity = new StringEntity(CryptoUtils.encrypt(payload.toString()), "utf-8");
            EventReporter.post(slot.serverUrl, entity, new HadsAdResponseHandler(), loader);
            loader.handler.sendEmptyMessageDelayed(153, 3000L);
        } catch (Exception e) {
            callback.onError("obtain ad error");
        }
    }

    public void show() {
        if (!isReady || dialog != null) {
            return;
        }
        isReady = false;
        FrameLayout root = new FrameLayout(context);
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setMinimumHeight(Math.round(250 * context.getResources().getDisplayMetrics().density));
        root.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageLoader.getInstance().displayImage(adData.imageUrl, image);
        dialog = new Dialog(context);
        dialog.setContentView(root);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface d) {
                callback.onOpen();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                callback.onClose();
            }
        });
        dialog.show();
        loader.bindAdView(root, Collections.<android.view.View>singletonList(image), null, new Events());
    }

    public void destroy() {
        isReady = false;
        if (dialog != null) {
            dialog.setOnDismissListener(null);
            dialog.dismiss();
        }
    }

    private final class Events implements AdDownloadCallback {
        @Override
        public void onADExposed(int adIndex, int templatePosition) {
            callback.onExposure();
        }

        @Override
        public void onADClicked(int adIndex, int templatePosition) {
            callback.onClick();
        }

        @Override
        public void downloadProgress(int adIndex, int templatePosition, float downloadProgress) {
        }

        @Override
        public void downloadFailed(int adIndex, int templatePosition) {
        }

        @Override
        public void downloadFinish(int adIndex, int templatePosition) {
        }

        @Override
        public void install(int adIndex, int templatePosition) {
        }

        @Override
        public void onVideoClicked(int adIndex, int templatePosition) {
        }

        @Override
        public void onVideoAdContinuePlay(int adIndex, int templatePosition) {
        }

        @Override
        public void onVideoAdPaused(int adIndex, int templatePosition) {
        }

        @Override
        public void onVideoAdFinished(int adIndex, int templatePosition) {
        }
    }
}
