/*
 * Loads an ad image from a URL into an ImageView through the QImageLoad singleton and tells a
 * RenderListener whether the work started. Callers set the listener, then call setup; both return
 * this so they chain.
 */
package com.caltavik.sdk.kmad.advance;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.ImageView;

import com.caltavik.sdk.KmLog;
import com.caltavik.sdk.utils.imageloader.QImageLoad;

/**
 * Renders an ad image into a given ImageView and reports the outcome through a RenderListener.
 */
public class ImageAdViewImpl implements IImageAdView {
    public RenderListener renderListener;

    public ImageAdViewImpl() {
    }

    @Override
    public ImageAdViewImpl setRenderListener(RenderListener renderListener) {
        this.renderListener = renderListener;
        return this;
    }

    @SuppressLint("CheckResult")
    @Override
    public ImageAdViewImpl setup(Context context, final String imageUrl, final ImageView imageView) {
        try {
            // Fails early with no context, when the Activity is destroyed (checked only from API
            // 17, where isDestroyed exists) or when it is finishing.
            if (context == null || ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && context instanceof Activity && ((Activity) context).isDestroyed()) || ((Activity) context).isFinishing())) {
                if (renderListener != null) {
                    renderListener.onRenderFail();
                    renderListener = null;
                }
            } else {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Posted to the UI thread, where views must be touched; success is
                        // reported once displayImage returns, not on any load callback.
                        QImageLoad.getInstance().displayImage(imageView, imageUrl);
                        if (renderListener != null) {
                            renderListener.onRenderSuccess();
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Any exception from the checks or the posting ends like the early exit: logged, then
            // one failure report.
            KmLog.e(e);
            if (renderListener != null) {
                renderListener.onRenderFail();
                renderListener = null;
            }
        }
        return this;
    }
}
