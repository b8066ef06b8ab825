// Stand-in for the GDT (com.qq.e) ad SDK (not served by any registry): only the members the app calls.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.Collections;
import java.util.List;

/**
 * One loaded native ad (a single image named after the placement id). Once bound, the container
 * being attached to a window is the exposure, and a tap on a click view is the click.
 */
public class NativeUnifiedADData {
    private final String posId;
    private NativeADEventListener listener;
    public boolean destroyed;

    NativeUnifiedADData(String posId) {
        this.posId = posId;
    }

    public String getTitle() {
        return "GDT ad " + posId;
    }

    public String getDesc() {
        return "GDT native ad for " + posId;
    }

    public String getImgUrl() {
        return "https://gdt.ad.example/" + posId + ".png";
    }

    public String getIconUrl() {
        return "https://gdt.ad.example/" + posId + "_icon.png";
    }

    public List<String> getImgList() {
        return Collections.singletonList(getImgUrl());
    }

    public boolean isAppAd() {
        return false;
    }

    public int getAppStatus() {
        return 0;
    }

    public int getProgress() {
        return 0;
    }

    public int getVideoDuration() {
        return 0;
    }

    /** 1: one large image */
    public int getAdPatternType() {
        return 1;
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams, List<View> clickViews) {
        bindAdToView(context, container, logoParams, clickViews, null);
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                             List<View> clickViews, List<View> customClickViews) {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && !destroyed) {
                    listener.onADClicked();
                }
            }
        };
        for (List<View> views : java.util.Arrays.asList(clickViews, customClickViews)) {
            for (int i = 0; views != null && i < views.size(); i++) {
                views.get(i).setOnClickListener(click);
            }
        }
        container.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null && !destroyed) {
                    listener.onADExposed();
                }
            }
        });
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.listener = listener;
    }

    public void bindMediaView(MediaView mediaView, VideoOption option, NativeADMediaListener mediaListener) {
    }

    public void startVideo() {
    }

    public void resume() {
    }

    public void destroy() {
        destroyed = true;
    }
}
