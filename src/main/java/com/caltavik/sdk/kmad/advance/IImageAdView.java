package com.caltavik.sdk.kmad.advance;

import android.content.Context;
import android.widget.ImageView;

/**
 * 把图片广告画到ImageView中
 */
public interface IImageAdView {
    IImageAdView setRenderListener(RenderListener renderListener);

    IImageAdView setup(Context context, String imageUrl, ImageView imageView);

    interface RenderListener {
        void onRenderSuccess();

        void onRenderFail();
    }
}
