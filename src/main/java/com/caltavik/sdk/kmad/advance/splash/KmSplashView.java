package com.caltavik.sdk.kmad.advance.splash;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 开屏广告布局：视频层、图片层与右上角的跳过按钮
 */
public class KmSplashView extends FrameLayout {
    public FrameLayout videoView;
    public ImageView imageView;
    public TextView textView;

    public KmSplashView(Context context) {
        super(context);
        videoView = new FrameLayout(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    public TextView getTextView() {
        return textView;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public ViewGroup getVideoView() {
        return videoView;
    }
}
