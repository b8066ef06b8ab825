/*
 * Loads bitmaps by URL through one shared instance, checking an in-memory LRU cache first, then a
 * local cache, and only then the network. init creates the three cache helpers and must run before
 * getBitmap or getBitmapFromNet, which use them directly; displayImage catches the resulting
 * exceptions instead. A bitmap found locally is copied into memory so later lookups stop at the
 * first tier. getBitmapFromNet reports its result through BitMapCallBack, passing null for every
 * failure.
 */
package com.caltavik.sdk.utils.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.caltavik.sdk.utils.IOUtil;
import com.caltavik.sdk.utils.request.network.AdRequest;
import com.caltavik.sdk.utils.request.network.Request;
import com.caltavik.sdk.utils.request.network.Response;

public class QImageLoad {
    public static QImageLoad instance;
    public QNetCacheUtils netCache;
    public QLocalCacheUtils localCache;
    public QMemoryCacheUtils memoryCache;

    //单例模式
    public static QImageLoad getInstance(){
        // The outer check skips locking once the instance exists; the inner check under the class
        // lock keeps two threads that both saw null from creating two instances.
        if(instance==null) {
            synchronized (QImageLoad.class) {
                if(instance==null){
                    instance = new QImageLoad();

                }
            }
        }
        return instance;
    }

    //先从内存和本地中获取图片，都没有再从网络获取
    //获取好了给imageVIew设置图片
     public void displayImage(ImageView image,String url){
         // Each tier has its own try block, so an exception in one, such as a null cache before
         // init, falls through to the next tier instead of ending the call.
         try {//内存
             Bitmap bitmap =   memoryCache.getBitmapFromMemory(url);
             if(bitmap!=null){
                 image.setImageBitmap(bitmap);
                 String message = "从内存获取图片啦....."+"--->"+url;
                 return;
             }
         }catch (Exception e){

         }
         try {//本地
             Bitmap bitmap = localCache.getBitmapFromLocal(url);
             if(bitmap!=null){
                 image.setImageBitmap(bitmap);
                 String message = "从本地获取图片啦....."+"-->"+url;
                 // Copying the local hit into memory lets the next call for this URL return at the
                 // memory tier.
                 memoryCache.setBitmapToMemory(url,bitmap);
                 return;
             }
         }catch (Exception e ){

         }
         //网络
         try {
             String message = "从网络获取图片啦....."+"-->"+url;
                 if(netCache!=null) {
                     // The view itself is passed to netCache; this method sets nothing for the
                     // network tier.
                     netCache.getBitmapFromNet(image, url);
                 }
         }catch (Exception e){

         }

    }
    /**
     * Returns null when neither memory nor local cache holds the URL; this method never touches
     * the network.
     */
    public Bitmap getBitmap(String url){
        Bitmap bitmap  = memoryCache.getBitmapFromMemory(url);
        if(null == bitmap){
            bitmap  = localCache.getBitmapFromLocal(url);
            if(null != bitmap){
                memoryCache.setBitmapToMemory(url,bitmap);
            }
        }
        return bitmap;
    }
    //从网络获取图片 如果本地和内存没有数据


    public void getBitmapFromNet(Context context, String url, final BitMapCallBack callback){

        Bitmap bitmap  = getBitmap(url);
        // A cached bitmap is delivered synchronously, before this method returns; otherwise the
        // request callbacks deliver the result later.
        if (null != bitmap && null != callback){
            callback.conver(bitmap);
        }else{
            AdRequest.getImage()
                    .url(url)
                    .callback(new Request.OnRequestCallback() {
                        @Override
                        public void onRequestSuccess(Response response) {

                            try {
                                // A missing response or any status other than 200 counts as
                                // failure and yields null.
                                if(null == response || response.code() != 200){
                                    if(null != callback){
                                        callback.conver(null);
                                    }
                                    return;
                                }

                                // decodeStream returns null when the body is not a decodable
                                // image, which is reported as null as well.
                                Bitmap tmpbitmap  = BitmapFactory.decodeStream(response.body().stream());
                                if(null != tmpbitmap){
                                    if(null != callback){
                                        callback.conver(tmpbitmap);
                                    }
                                }else{
                                    if(null != callback){
                                        callback.conver(null);
                                    }
                                }
                            }catch (Exception e){
                                if(null != callback){
                                    callback.conver(null);
                                }
                            }finally {
                                // Runs on every path, including the early return and the catch, so
                                // the response is closed after the callback has fired.
                                IOUtil.closeQuietly(response);
                            }
                        }

                        @Override
                        public void onRequestFailed(String message) {
                            if(null != callback){
                                callback.conver(null);
                            }
                        }
                    })
                    .performRequest(context);
        }
    }


    public interface BitMapCallBack{
        void conver(Bitmap bitMap);
    }



    //初始化
    public void init(){
        memoryCache = new QMemoryCacheUtils();
        localCache = new QLocalCacheUtils();
        // netCache receives the same two instances, so they must be created first.
        netCache =new QNetCacheUtils(localCache,memoryCache);
    }

}
