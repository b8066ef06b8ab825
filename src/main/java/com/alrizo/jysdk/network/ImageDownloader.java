/*
 * Fetches an image over a URLConnection and decodes it into a Bitmap, either blocking the caller's
 * thread or on a pooled worker that posts the result back to the main thread.
 */
package com.alrizo.jysdk.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.alrizo.jysdk.JYSDK;
import com.alrizo.jysdk.callback.ImageRequestCallBack;
import com.alrizo.jysdk.singleton.ThreadPoolSingleton;
import com.alrizo.jysdk.util.JyLog;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class ImageDownloader {

    /**
     * Bound to the main looper, so every ImageRequestCallBack call runs on the UI thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 异步获取bitmap
     *
     * @param url 文件地址
     * @param callBack 回调
     */
    public static void asyncGetImageBitmap(final String url, final ImageRequestCallBack callBack) {
        ThreadPoolSingleton.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // 校验地址格式
                    new URL(url);
                    // syncGetImageBitmap catches its own IOException and returns null, so the
                    // callback can also get null on this path.
                    final Bitmap bitmap = syncGetImageBitmap(url);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.callBack(bitmap);
                        }
                    });
                } catch (final IOException e) {
                    JyLog.e("" + e);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.callBack(null);
                        }
                    });
                }
            }
        });
    }

    /**
     * 同步获取bitmap
     *
     * @param url 文件地址
     * @return Bitmap
     */
    public static Bitmap syncGetImageBitmap(String url) {
        Bitmap bitmap = null;
        try {
            URL imgURL = new URL(url);
            URLConnection connection = imgURL.openConnection();
            connection.setRequestProperty("User-agent", JYSDK.UA_KEY);
            // Connecting and reading each give up after 3000 ms; a timeout is an IOException and
            // yields null.
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            InputStream inputStream = connection.getInputStream();
            // decodeStream returns null when the bytes are not a decodable image.
            bitmap = BitmapFactory.decodeStream(inputStream);
            inputStream.close();
        } catch (IOException e) {
            JyLog.e("" + e);
        }
        return bitmap;
    }

}
