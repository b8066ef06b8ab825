/*
 * Adapts one bid to the INativeMediaAdData interface, where only impression and click reporting do
 * any work. The content getters return null, the video queries return false or 0, and the playback
 * and lifecycle methods do nothing.
 */
package com.alrizo.jysdk.adv.nativ;

import android.content.res.Configuration;
import android.view.View;

import com.alrizo.adsdk.adv.nativ.INativeMediaAdData;
import com.alrizo.jysdk.JYSDK;
import com.alrizo.jysdk.bean.AdvBean;
import com.alrizo.jysdk.manager.adclick.AdvEventManager;

import java.util.List;

public class JYNativeMediaAdData implements INativeMediaAdData {
    private final AdvBean.SeatbidBean.BidBean mBidBean;

    public JYNativeMediaAdData(AdvBean.SeatbidBean.BidBean bidBean) {
        this.mBidBean = bidBean;
    }

    /**
     * Every content getter here returns null, so callers must check for null before using the
     * result.
     */
    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getDesc() {
        return null;
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public String getImgUrl() {
        return null;
    }

    @Override
    public List<String> getImgList() {
        return null;
    }

    @Override
    public void onExposured(View clickView) {
        // Reports the impression asynchronously using the SDK-wide application context from
        // JYSDK.app, not the passed view.
        AdvEventManager.asyncExposureAdvEvent(mBidBean, JYSDK.app);
    }

    @Override
    public void onClicked(View clickView) {
        // The click is reported with a null second argument, and the clicked view is not passed
        // on.
        AdvEventManager.asyncClickAdvEvent(mBidBean, null);
    }


    @Override
    public int getProgress() {
        return 0;
    }

    @Override
    public boolean isVideoAD() {
        // Always reports a non-video ad, so the playback methods below are no-ops or return false
        // or zero.
        return false;
    }

    @Override
    public void destroy() {

    }

    @Override
    public void preLoadVideo() {

    }

    @Override
    public boolean isVideoLoaded() {
        return false;
    }

    @Override
    public void play() {

    }

    @Override
    public void onScroll(int ration, View container) {

    }

    @Override
    public void stop() {

    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        return 0;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public void resume() {

    }

    @Override
    public void setVolumeOn(boolean isVolumeOn) {

    }
}
