package com.jd.ad.sdk.feed;

import android.content.Context;
import android.graphics.Bitmap;

import com.jd.ad.sdk.image.ImageRequest;

/**
 * 广告图片加载结果：成功放进图片视图，失败报 20026
 */
public class ImageLoadCallback implements ImageRequest.Listener {

    private final FeedAdView feedAdView;
    private final Context context;

    public ImageLoadCallback(FeedAdView feedAdView, Context context) {
        this.feedAdView = feedAdView;
        this.context = context;
    }

    @Override
    public void onImageLoaded(Bitmap bitmap) {
        if (feedAdView.imageView != null) {
            feedAdView.imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onImageFailed(String message) {
        feedAdView.onError(20026, "ad image load failed: " + message);
    }
}
