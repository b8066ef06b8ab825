package com.caltavik.sdk.utils.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.caltavik.sdk.utils.IOUtil;
import com.caltavik.sdk.utils.request.network.AdRequest;
import com.caltavik.sdk.utils.request.network.Request;
import com.caltavik.sdk.utils.request.network.Response;

/**
 * 网络图片：下载后显示，并存入本地与内存缓存
 */
public class QNetCacheUtils {
    public QLocalCacheUtils localCache;
    public QMemoryCacheUtils memoryCache;

    public QNetCacheUtils(QLocalCacheUtils localCache, QMemoryCacheUtils memoryCache) {
        this.localCache = localCache;
        this.memoryCache = memoryCache;
    }

    public void getBitmapFromNet(final ImageView image, final String url) {
        AdRequest.getImage().url(url).callback(new Request.OnRequestCallback() {
            @Override
            public void onRequestSuccess(Response response) {
                try {
                    if (response != null && response.code() == 200) {
                        final Bitmap bitmap = BitmapFactory.decodeStream(response.body().stream());
                        if (bitmap != null) {
                            image.post(new Runnable() {
                                @Override
                                public void run() {
                                    image.setImageBitmap(bitmap);
                                }
                            });
                            localCache.setBitmapToLocal(url, bitmap);
                            memoryCache.setBitmapToMemory(url, bitmap);
                        }
                    }
                } finally {
                    IOUtil.closeQuietly(response);
                }
            }

            @Override
            public void onRequestFailed(String errorMsg) {
            }
        }).performRequest(image.getContext());
    }
}
