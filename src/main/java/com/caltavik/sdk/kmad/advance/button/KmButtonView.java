package com.caltavik.sdk.kmad.advance.button;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * 按钮广告布局：一张图片
 */
public class KmButtonView extends FrameLayout {
    public ImageView button;

    public KmButtonView(Context context) {
        super(context);
        button = new ImageView(context);
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public ImageView getButton() {
        return button;
    }
}
