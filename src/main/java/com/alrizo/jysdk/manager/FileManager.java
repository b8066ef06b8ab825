/*
 * Builds paths under the app's external cache directory plus /jy_sdk/cache, creates that
 * directory, and deletes the files inside it. init and cleanFiles use the passed Context, while
 * getCacheFile and getCacheDir use JYSDK.app.
 */
package com.alrizo.jysdk.manager;

import android.content.Context;
import android.text.TextUtils;

import com.alrizo.jysdk.JYSDK;
import com.alrizo.jysdk.util.JyLog;

import java.io.File;

/**
 * Dec: 文件管理类
 */
public class FileManager {

    public final static String CACHE_PATH = "/jy_sdk/cache"; // 缓存根目录
    /**
     * 创建缓存目录
     */
    public static void init(Context context) {
        if (context != null) {
            String sdcard = context.getExternalCacheDir().getAbsolutePath() + CACHE_PATH;

            JyLog.d("JYSDK--FileManager==> init file path:" + sdcard);
            File file = new File(sdcard);
            // mkdirs also creates any missing parent directories.
            file.mkdirs();
        }

    }

    /**
     * 清理缓存文件
     */
    public static void cleanFiles(Context context) {
        File rootPath = new File(context.getExternalCacheDir().getAbsolutePath() + CACHE_PATH);
        cleanDir(rootPath);
    }

    // 递归删除目录下的文件
    private static void cleanDir(File rootPath) {
        // Only plain files are deleted; directories, including the root, stay in place after their
        // files are removed.
        if (rootPath != null && rootPath.exists() && rootPath.isDirectory()) {
            File[] files = rootPath.listFiles();
            for (File file : files) {
                if (file.isFile()) {
                    file.delete();
                } else if (file.isDirectory()) {
                    cleanDir(file);
                }
            }
        }
    }

    /**
     * 获取缓存文件的路径
     */
    public static String getCacheFile(String fileName) {
        // An empty name is only logged and the path is still returned, e.g. "a.apk" gives
        // <cache>/jy_sdk/cache/a.apk, and an empty name gives a path ending in the separator.
        if (TextUtils.isEmpty(fileName)) {
            JyLog.e("JYSDK--FileManager==> fileName is empty or null");
        }
        return JYSDK.app.getExternalCacheDir().getAbsolutePath() + CACHE_PATH + File.separator + fileName;
    }

    /**
     * 获取缓存目录
     */
    public static String getCacheDir() {
        return JYSDK.app.getExternalCacheDir().getAbsolutePath() + CACHE_PATH;
    }


}
