package com.zenretra.ads.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 开屏广告的容器：各平台的开屏画在这里；记下用户是否真的点到了广告（点击监测的 bt 参数）
 */
public class SplashLayout extends FrameLayout {
    /** 用户手指按到过广告 */
    public boolean btFlag;
    /** 按下后还没有上报点击 */
    public boolean clickPending;
    private int adWidth;
    private int adHeight;

    public SplashLayout(Context context) {
        super(context);
    }

    /** 广告区域用配置的宽高（px，0 为随容器） */
    public void configure(int width, int height, String dspType) {
        adWidth = width;
        adHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (adWidth > 0) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(adWidth, MeasureSpec.EXACTLY);
        }
        if (adHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(adHeight, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            btFlag = true;
            clickPending = true;
        }
        return super.dispatchTouchEvent(event);
    }
}
