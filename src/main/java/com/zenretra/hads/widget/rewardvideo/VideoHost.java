package com.zenretra.hads.widget.rewardvideo;

import android.widget.VideoView;

/**
 * 提供被 ProgressThread 轮询进度的 VideoView
 */
public interface VideoHost {
    VideoView getVideoView();
}
