package com.jd.ad.sdk.imageconfig;

import android.graphics.Bitmap;

/**
 * 图片解码选项
 */
public class ImageOptions {

    public static final ImageOptions DEFAULT = new ImageOptions(Bitmap.Config.ARGB_8888);

    public final Bitmap.Config config;

    public ImageOptions(Bitmap.Config config) {
        this.config = config;
    }
}
