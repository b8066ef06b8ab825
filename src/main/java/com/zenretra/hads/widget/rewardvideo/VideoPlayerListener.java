package com.zenretra.hads.widget.rewardvideo;

/**
 * CustomVideoView 的播放状态与进度回调（进度以秒计）
 */
public interface VideoPlayerListener {
    void onPlaybackPrepared();

    void onPlaybackResumed();

    void onPlaybackPaused();

    void onPlaybackCompleted();

    void onPlaybackError();

    void onProgressUpdate(int progressInSec, int durationInSec);
}
