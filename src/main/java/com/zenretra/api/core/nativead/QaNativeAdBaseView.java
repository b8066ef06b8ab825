package com.zenretra.api.core.nativead;

import android.content.Context;
import android.util.AttributeSet;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

/**
 * 自渲染广告的根布局：各平台在它上面注册曝光与点击（广点通要求其容器类型）
 */
public class QaNativeAdBaseView extends NativeAdContainer {

    public QaNativeAdBaseView(Context context) {
        super(context);
    }

    public QaNativeAdBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
