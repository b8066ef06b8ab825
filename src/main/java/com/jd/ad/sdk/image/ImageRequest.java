package com.jd.ad.sdk.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jd.ad.sdk.common.MainThreadExecutor;
import com.jd.ad.sdk.imageconfig.ImageOptions;
import com.jd.ad.sdk.network.NetworkUtils;

/**
 * 一次图片加载，结果在主线程交给 listener
 */
public class ImageRequest {

    public interface Listener {
        void onImageLoaded(Bitmap bitmap);

        void onImageFailed(String message);
    }

    private final ImageLoader loader;
    private final String url;
    private ImageOptions options = ImageOptions.DEFAULT;
    private Listener listener;

    ImageRequest(ImageLoader loader, String url) {
        this.loader = loader;
        this.url = url;
    }

    public ImageRequest apply(ImageOptions options) {
        this.options = options;
        return this;
    }

    public ImageRequest listener(Listener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * 有缓存直接用，否则在后台线程下载并解码
     */
    public void download() {
        Bitmap cached = loader.cache.get(url);
        if (cached != null) {
            deliver(cached, null);
            return;
        }
        NetworkUtils.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] data = NetworkUtils.request(url, null);
                    BitmapFactory.Options decode = new BitmapFactory.Options();
                    decode.inPreferredConfig = options.config;
                    Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, decode);
                    if (bitmap == null) {
                        deliver(null, "image can not be decoded");
                        return;
                    }
                    loader.cache.put(url, bitmap);
                    deliver(bitmap, null);
                } catch (Exception e) {
                    deliver(null, e.getMessage());
                }
            }
        });
    }

    private void deliver(final Bitmap bitmap, final String error) {
        final Listener target = listener;
        if (target == null) {
            return;
        }
        MainThreadExecutor.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (bitmap != null) {
                    target.onImageLoaded(bitmap);
                } else {
                    target.onImageFailed(error);
                }
            }
        });
    }
}
