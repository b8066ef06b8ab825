package com.alrizo.video.jzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.VideoView;

import com.alrizo.adsdk.adv.nativ.ADNativeExpressADListener;
import com.alrizo.jysdk.adv.nativ.JYAdData;
import com.alrizo.jysdk.adv.nativ.JYNativeExpressADView;
import com.alrizo.jysdk.bean.AdvBean;

/**
 * 原生广告的视频项：VideoView 上盖一张封面，点击封面开始播放
 */
public class JzvdStd extends FrameLayout {
    public static AdvBean jyAdvBean;

    public ImageView posterImageView;
    public JYAdData jyAdData;
    public ADNativeExpressADListener mAdNativeExpreessAdListener;
    public JYNativeExpressADView jyNativeExpressADView;

    private final VideoView mVideoView;

    public JzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVideoView = new VideoView(context);
        addView(mVideoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        posterImageView = new ImageView(context);
        posterImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(posterImageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        posterImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                posterImageView.setVisibility(View.GONE);
                mVideoView.start();
            }
        });
    }

    /**
     * @param screen 0 为普通（非全屏）
     */
    public void setUp(String url, String title, int screen) {
        mVideoView.setVideoPath(url);
    }
}
