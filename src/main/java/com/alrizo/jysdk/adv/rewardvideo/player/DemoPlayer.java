package com.alrizo.jysdk.adv.rewardvideo.player;

import android.media.MediaPlayer;
import android.view.Surface;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 激励视频播放器：JYRewardVideoActivity2 按 ExoPlayer r1 demo 播放器的调用和状态来驱动它，
 * 这里由 android.media.MediaPlayer 完成播放。状态值 1-5 依次为空闲、准备中、缓冲中、就绪、播放完毕。
 */
public class DemoPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnVideoSizeChangedListener {

    public static final int STATE_IDLE = 1;
    public static final int STATE_PREPARING = 2;
    public static final int STATE_BUFFERING = 3;
    public static final int STATE_READY = 4;
    public static final int STATE_ENDED = 5;

    /**
     * 把视频源交给播放器的 MediaPlayer。
     */
    public interface RendererBuilder {
        void buildRenderers(MediaPlayer mediaPlayer) throws IOException;
    }

    public interface Listener {
        void onStateChanged(boolean playWhenReady, int playbackState);

        void onError(Exception e);

        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);
    }

    private final RendererBuilder rendererBuilder;
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    private int playbackState = STATE_IDLE;
    private boolean playWhenReady;
    private boolean prepared;
    private boolean backgrounded;
    private long pendingPosition;
    private Surface surface;

    public DemoPlayer(RendererBuilder rendererBuilder) {
        this.rendererBuilder = rendererBuilder;
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void prepare() {
        try {
            rendererBuilder.buildRenderers(mediaPlayer);
            mediaPlayer.prepareAsync();
            setPlaybackState(STATE_PREPARING);
        } catch (IOException | RuntimeException e) {
            reportError(e);
        }
    }

    public void seekTo(long positionMs) {
        if (prepared) {
            mediaPlayer.seekTo((int) positionMs);
        } else {
            pendingPosition = positionMs;
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        this.playWhenReady = playWhenReady;
        if (prepared) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        setPlaybackState(playbackState);
    }

    public void setMute(boolean mute) {
        float volume = mute ? 0f : 1f;
        mediaPlayer.setVolume(volume, volume);
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
        applySurface();
    }

    /**
     * 在后台时只放声音，不再向 Surface 输出画面。
     */
    public void setBackgrounded(boolean backgrounded) {
        this.backgrounded = backgrounded;
        applySurface();
    }

    public void blockingClearSurface() {
        surface = null;
        mediaPlayer.setSurface(null);
    }

    public long getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : pendingPosition;
    }

    /**
     * 毫秒；准备完成前为 -1。
     */
    public long getDuration() {
        return prepared ? mediaPlayer.getDuration() : -1;
    }

    public void release() {
        prepared = false;
        mediaPlayer.release();
    }

    private void applySurface() {
        // 尚未创建好的 Surface 不能交给 MediaPlayer，surfaceCreated 时会再设置一次
        boolean usable = surface != null && surface.isValid() && !backgrounded;
        mediaPlayer.setSurface(usable ? surface : null);
    }

    private void setPlaybackState(int state) {
        playbackState = state;
        for (Listener listener : listeners) {
            listener.onStateChanged(playWhenReady, state);
        }
    }

    private void reportError(Exception e) {
        prepared = false;
        for (Listener listener : listeners) {
            listener.onError(e);
        }
        setPlaybackState(STATE_IDLE);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        if (pendingPosition > 0) {
            mediaPlayer.seekTo((int) pendingPosition);
        }
        if (playWhenReady) {
            mediaPlayer.start();
        }
        setPlaybackState(STATE_READY);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            setPlaybackState(STATE_BUFFERING);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            setPlaybackState(STATE_READY);
        }
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        setPlaybackState(STATE_ENDED);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        reportError(new IOException("MediaPlayer error " + what + ", " + extra));
        return true;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        for (Listener listener : listeners) {
            listener.onVideoSizeChanged(width, height, 0, 1f);
        }
    }
}
