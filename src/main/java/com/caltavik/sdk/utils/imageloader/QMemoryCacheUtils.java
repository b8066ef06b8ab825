/*
 * Holds decoded bitmaps in an LruCache keyed by URL, capped at one eighth of the maximum heap.
 */
package com.caltavik.sdk.utils.imageloader;

import android.graphics.Bitmap;
import android.util.LruCache;

public class QMemoryCacheUtils {
    public LruCache<String,Bitmap> lruCache;
    public QMemoryCacheUtils(){
       long maxSieze = Runtime.getRuntime().maxMemory()/8;
        lruCache  = new LruCache<String,Bitmap>((int) maxSieze){

            @Override
            public int sizeOf(String key, Bitmap value) {
                // Counts entries in bytes, so a 100x100 ARGB_8888 bitmap uses 40000 of the limit.
                return value.getByteCount();
            }
        };
    }

    public Bitmap getBitmapFromMemory(String url){
        // Null and empty URLs return null before reaching LruCache, which rejects null keys.
        if(url==null||"".equals(url)) return null;
         return lruCache.get(url);
    }

    public void setBitmapToMemory(String url,Bitmap bitmap){
        lruCache.put(url,bitmap);

    }
}
