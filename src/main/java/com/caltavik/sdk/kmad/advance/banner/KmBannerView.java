package com.caltavik.sdk.kmad.advance.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.caltavik.sdk.kmad.model.KmAdParam;

/**
 * 横幅广告布局：图片与右上角的关闭按钮
 */
public class KmBannerView extends FrameLayout {
    public ImageView ivBanner;
    public TextView ivClose;

    public KmBannerView(Context context, KmAdParam adParam) {
        super(context);
        ivBanner = new ImageView(context);
        ivBanner.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(ivBanner, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ivClose = new TextView(context);
        ivClose.setText("关闭");
        ivClose.setTextColor(Color.WHITE);
        ivClose.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
        addView(ivClose, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public View getIvClose() {
        return ivClose;
    }

    public ImageView getIvBanner() {
        return ivBanner;
    }
}
