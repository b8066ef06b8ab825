package com.caltavik.sdk.utils.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.caltavik.sdk.utils.QAdUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 本地图片缓存：应用缓存目录下，以url的SHA-1为文件名
 */
public class QLocalCacheUtils {

    private File getFile(String url) {
        File dir = new File(QAdUtils.getApplication().getCacheDir(), "km_images");
        dir.mkdirs();
        return new File(dir, QAdUtils.encryptToSHA(url));
    }

    public Bitmap getBitmapFromLocal(String url) {
        File file = getFile(url);
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    public void setBitmapToLocal(String url, Bitmap bitmap) {
        try (FileOutputStream out = new FileOutputStream(getFile(url))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
        }
    }
}
