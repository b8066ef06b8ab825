package com.zenretra.hads.ad.splash;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenretra.ads.model.AdInfo;
import com.zenretra.ads.view.SplashLayout;
import com.zenretra.base.crypto.CryptoUtils;
import com.zenretra.base.net.EventReporter;
import com.zenretra.base.net.NetResponse;
import com.zenretra.hads.common.data.HadsEventPayload;
import com.zenretra.image.loader.core.ImageLoader;

import org.apache.http.entity.StringEntity;
import org.json.JSONObject;

/**
 * 自有平台（hads）开屏：构造时向广告位配置的请求地址要广告（请求与响应经 CryptoUtils 加密），
 * show 把图片画进 SplashLayout，倒计时 5 秒或点“跳过”结束，点击图片打开落地页
 */
public class HadsAd implements NetResponse.EventReportCallback {
    private static final int SHOW_SECONDS = 5;

    private final Context context;
    private final SplashLayout splashLayout;
    private HadsAdListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String imageUrl;
    private String landingUrl;
    private int secondsLeft;

    public HadsAd(Context context, SplashLayout splashLayout, AdInfo adInfo, HadsAdListener listener, long timeout) throws Exception {
        this.context = context;
        this.splashLayout = splashLayout;
        this.listener = listener;
        JSONObject request = new JSONObject();
        request.put("posId", adInfo.posId);
        request.put("appId", adInfo.appId);
        EventReporter.post(adInfo.serverUrl, new StringEntity(CryptoUtils.encrypt(request.toString()), "utf-8"), new HadsEventPayload(), this);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fail("request time out");
            }
        }, timeout);
    }

    @Override
    public void onSuccess(Object response) {
        try {
            JSONObject ad = new JSONObject(CryptoUtils.decrypt((String) ((NetResponse) response).body));
            if (!"200".equals(ad.optString("code"))) {
                fail("No ads:" + ad.optString("code"));
                return;
            }
            imageUrl = ad.getString("imageUrl");
            landingUrl = ad.optString("landingUrl");
            handler.removeCallbacksAndMessages(null);
            if (listener != null) listener.onAdLoaded();
        } catch (Exception e) {
            fail("data exception " + e);
        }
    }

    @Override
    public void onFailure(Object response) {
        fail("request failed");
    }

    private void fail(String message) {
        handler.removeCallbacksAndMessages(null);
        if (listener != null && imageUrl == null) {
            HadsAdListener l = listener;
            listener = null;
            l.onAdError(message);
        }
    }

    public void show() {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setBackgroundColor(Color.rgb(60, 60, 60));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAdClicked();
                if (!TextUtils.isEmpty(landingUrl)) {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(landingUrl)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    } catch (Exception e) {
                        // 没有能打开落地页的应用
                    }
                }
            }
        });
        final TextView skip = new TextView(context);
        skip.setTextColor(Color.WHITE);
        skip.setBackgroundColor(Color.argb(160, 0, 0, 0));
        skip.setPadding(24, 12, 24, 12);
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        splashLayout.removeAllViews();
        splashLayout.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        FrameLayout.LayoutParams skipParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
        splashLayout.addView(skip, skipParams);
        ImageLoader.getInstance().displayImage(imageUrl, image);
        if (listener != null) listener.onAdPrepared();
        secondsLeft = SHOW_SECONDS;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (secondsLeft == SHOW_SECONDS && listener != null) listener.onAdExposed();
                if (secondsLeft == 0) {
                    dismiss();
                    return;
                }
                skip.setText(String.format("跳过 %d", secondsLeft--));
                handler.postDelayed(this, 1000);
            }
        });
    }

    private void dismiss() {
        handler.removeCallbacksAndMessages(null);
        if (listener != null) listener.onAdDismissed();
        destroy();
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
        splashLayout.removeAllViews();
    }
}
