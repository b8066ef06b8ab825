/*
 * Adapts a JY native media ad to INativeMediaAdData by forwarding every interface call to the ad
 * given to setJy. Until a non-null ad is set, getters return fixed defaults and action methods do
 * nothing. The defaults are an empty string, an empty list, 0 or false, so callers may use the
 * object before an ad is bound.
 */
package com.alrizo.adsdk.adv.nativ;

import android.content.res.Configuration;
import android.view.View;

import com.alrizo.jysdk.adv.nativ.JYNativeMediaAdData;

import java.util.ArrayList;
import java.util.List;

public class ADNativeMediaAdData implements INativeMediaAdData {
    /**
     * The single delegate. Null means no ad is bound, and each method tests it before forwarding.
     */
    private JYNativeMediaAdData mJYAd;

    public void setJy(JYNativeMediaAdData ad) {
        this.mJYAd = ad;
    }

    @Override
    public String getTitle() {
        // The empty string applies only while no ad is bound. Once one is, the delegate's value is
        // passed through as is, null included.
        String title = "";
        if (mJYAd != null) {
            title = mJYAd.getTitle();
        }
        return title;
    }

    @Override
    public String getDesc() {
        String desc = "";
        if (mJYAd != null) {
            desc = mJYAd.getDesc();
        }
        return desc;
    }

    @Override
    public String getIconUrl() {
        String iconUrl = "";
        if (mJYAd != null) {
            iconUrl = mJYAd.getIconUrl();
        }
        return iconUrl;
    }

    @Override
    public String getImgUrl() {
        String imgUrl = "";
        if (mJYAd != null) {
            imgUrl = mJYAd.getImgUrl();
        }
        return imgUrl;
    }

    @Override
    public List<String> getImgList() {
        // A new empty list is built on each call. When an ad is bound, that list is replaced by
        // whatever list the delegate returns, which is handed back directly.
        List<String> imgList = new ArrayList<>();
        if (mJYAd != null) {
            imgList = mJYAd.getImgList();
        }
        return imgList;
    }

    @Override
    public void onExposured(View view) {

        if (mJYAd != null) {
            mJYAd.onExposured(view);
        }
    }

    @Override
    public void onClicked(View view) {
        if (mJYAd != null) {
            mJYAd.onClicked(view);
        }
    }

    @Override
    public int getProgress() {
        // Progress, duration and current position all report 0 while no ad is bound, so they
        // cannot tell "no ad" from a real zero.
        int progress = 0;
        if (mJYAd != null) {
            progress = mJYAd.getProgress();
        }
        return progress;
    }

    @Override
    public boolean isVideoAD() {
        // Reports false without a delegate, so unbound objects are treated as non-video ads.
        boolean videoAD = false;
        if (mJYAd != null) {
            videoAD = mJYAd.isVideoAD();
        }
        return videoAD;
    }

    /**
     * mJYAd is not cleared, so calls after destroy still reach the same delegate.
     */
    @Override
    public void destroy() {
        if (mJYAd != null) {
            mJYAd.destroy();
        }
    }

    @Override
    public void preLoadVideo() {
        if (mJYAd != null) {
            mJYAd.preLoadVideo();
        }
    }

    @Override
    public boolean isVideoLoaded() {
        // Stays false until an ad is bound, whatever preLoadVideo was called beforehand.
        boolean videoLoaded = false;
        if (mJYAd != null) {
            videoLoaded = mJYAd.isVideoLoaded();
        }
        return videoLoaded;
    }

    @Override
    public void play() {
        if (mJYAd != null) {
            mJYAd.play();
        }
    }

    /**
     * Both arguments are forwarded unchanged to the delegate.
     */
    @Override
    public void onScroll(int scrollNum, View parentView) {
        if (mJYAd != null) {
            mJYAd.onScroll(scrollNum, parentView);
        }
    }

    @Override
    public void stop() {
        if (mJYAd != null) {
            mJYAd.stop();
        }
    }

    @Override
    public boolean isPlaying() {
        boolean playing = false;
        if (mJYAd != null) {
            playing = mJYAd.isPlaying();
        }
        return playing;
    }

    @Override
    public int getDuration() {
        int duration = 0;
        if (mJYAd != null) {
            duration = mJYAd.getDuration();
        }
        return duration;
    }

    @Override
    public int getCurrentPosition() {
        int currentPosition = 0;
        if (mJYAd != null) {
            currentPosition = mJYAd.getCurrentPosition();
        }
        return currentPosition;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        if (mJYAd != null) {
            mJYAd.onConfigurationChanged(configuration);
        }
    }


    @Override
    public void resume() {
        if (mJYAd != null) {
            mJYAd.resume();
        }
    }
    /**
     * Before an ad is bound the requested volume state is not stored, so it is not applied to an
     * ad set later.
     */
    @Override
    public void setVolumeOn(boolean volumeOn) {
        if (mJYAd != null) {
            mJYAd.setVolumeOn(volumeOn);
        }
    }
}
