package com.jd.ad.sdk.image;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * 图片加载：下载、解码，并按 URL 缓存在内存里
 */
public class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    public volatile LruCache<String, Bitmap> cache = newCache(4 * 1024 * 1024);

    private static LruCache<String, Bitmap> newCache(int maxBytes) {
        return new LruCache<String, Bitmap>(maxBytes) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    /**
     * 缓存取可用内存的八分之一
     */
    public static void init(Application application) {
        INSTANCE.cache = newCache((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8));
    }

    public static ImageLoader with(Context context) {
        return INSTANCE;
    }

    public ImageRequest load(String url) {
        return new ImageRequest(this, url);
    }
}
