package com.alrizo.adsdk.adv.nativ;

import android.content.res.Configuration;
import android.view.View;

import java.util.List;

/**
 * 信息流（内容）广告的一条数据，由开发者自行展示，并上报曝光与点击
 */
public interface INativeMediaAdData {
    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImgUrl();

    List<String> getImgList();

    void onExposured(View view);

    void onClicked(View view);

    int getProgress();

    boolean isVideoAD();

    void destroy();

    void preLoadVideo();

    boolean isVideoLoaded();

    void play();

    void onScroll(int scrollNum, View parentView);

    void stop();

    boolean isPlaying();

    int getDuration();

    int getCurrentPosition();

    void onConfigurationChanged(Configuration configuration);

    void resume();

    void setVolumeOn(boolean volumeOn);
}
