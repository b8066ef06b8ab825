/*
 * A FrameLayout that hosts one rendered ad and tells registered observers when rendering finishes.
 * render builds the child once. A bid with a video URL gets a video view plus a click manager
 * attached in a later main-thread pass. Any other bid gets a view built from the ad data and the
 * current size. destroy removes the child, then either frees a WebView or clears saved playback
 * progress for the video URL.
 */
package com.alrizo.jysdk.adv.nativ;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alrizo.adsdk.adv.nativ.ADNativeExpressADListener;
import com.alrizo.adsdk.adv.nativ.ADvSize;
import com.alrizo.jysdk.bean.AdvBean;
import com.alrizo.jysdk.manager.adclick.ADClickManager;
import com.alrizo.jysdk.manager.adview.AdViewManager;
import com.alrizo.jysdk.singleton.MainHandler;
import com.alrizo.video.jzvd.JZUtils;

import java.util.ArrayList;
import java.util.List;

public class JYNativeExpressADView extends FrameLayout {

    private final Activity mActivity;
    private ADvSize mADvSize;
    private final JYAdData mJyAdData;
    private AdvBean mAdvBean;
    private final ADNativeExpressADListener mListener;
    private ImageView mClosedView;
    private View mAdView;

    /**
     * Observers added through addRenderListener are called, in the order they were added, each
     * time render builds a view.
     */
    private List<JYNativeExpressADViewListener> mListenerList = new ArrayList<>();

    public JYNativeExpressADView(Activity activity, ADvSize adSize, JYAdData adData,AdvBean advBean, ADNativeExpressADListener listener) {
        super(activity);
        this.mActivity = activity;
        this.mADvSize = adSize;
        this.mJyAdData = adData;
        this.mListener = listener;
        this.mAdvBean = advBean;
    }

   public void render() {
       // The null check makes repeat render calls do nothing once a view exists, so observers are
       // not notified twice for one view.
       if (mAdView == null) {
           // This is the same video test as JYAdData: a non-null video with a non-empty URL.
           if (mJyAdData.getBidBean().getVideo() != null
                   && !TextUtils.isEmpty(mJyAdData.getBidBean().getVideo().getUrl())) {
               mAdView = AdViewManager.renderVideo(mActivity, mJyAdData,mAdvBean, mListener, this);

               // Click handling is attached in a later main-thread pass, after renderVideo has
               // returned the view. The manager instance is not kept.
               MainHandler.getHandler().post(new Runnable() {
                   @Override
                   public void run() {
                       new ADClickManager(mActivity, mAdView,null, mAdvBean,null, false);
                   }
               });

           } else {
               // Non-video ads use mADvSize as it stands now, so setAdSize only takes effect if it
               // is called before render.
               mAdView = AdViewManager.createAdViewFromJyAdData(mActivity, mJyAdData, mADvSize,mAdvBean, mListener, this);
           }
           // The ad view fills this container, and observers are told only after it is attached.
           addView(mAdView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
           notifyRendered();
       }
   }

    private void notifyRendered() {
        for (JYNativeExpressADViewListener listener : mListenerList) {
            listener.rendered();
        }
    }

    public void setAdSize(ADvSize aDvSize) {
        this.mADvSize = aDvSize;
    }

    public void destroy() {
        // The child is detached before it is released, so the container is empty even if the
        // release below throws.
        removeAllViews();
        try {
            if (mAdView != null && mAdView instanceof WebView) {
                ((WebView) mAdView).destroy();
                // Clearing the reference lets a later render build a fresh view.
                mAdView = null;
            } else if (mJyAdData.getBidBean().getVideo() != null
                    && !TextUtils.isEmpty(mJyAdData.getBidBean().getVideo().getUrl())) {
                // For video ads, only the saved progress for this URL is cleared. Any exception is
                // printed and swallowed.
                JZUtils.clearSavedProgress(mActivity, mJyAdData.getBidBean().getVideo().getUrl());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public JYAdData getBoundData() {
        return mJyAdData;
    }

    public ImageView getClosedView() {
        return mClosedView;
    }

    public void addRenderListener(JYNativeExpressADViewListener listener) {
        mListenerList.add(listener);
    }

    public interface JYNativeExpressADViewListener {
        void rendered();
    }
}
