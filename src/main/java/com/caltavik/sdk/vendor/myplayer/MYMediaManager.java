package com.caltavik.sdk.vendor.myplayer;

/**
 * 播放器回调
 */
public class MYMediaManager {
    public interface VideoPalyerListener {
        void onRrror();

        void onPlayStart();

        void onVideoClose();

        void onPlayOver();
    }
}
