package com.caltavik.sdk.vendor.myplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * 基于MediaPlayer的视频播放View：画面、封面与进度条；播放中每秒报告剩余秒数
 */
public class MYVideoPlayerNative extends FrameLayout {
    public interface TimeCountListener {
        void getTime(int time);
    }

    public ProgressBar kmSeekbar;
    public ImageView coverImage;
    public SurfaceView surfaceView;
    public MediaPlayer mediaPlayer;
    public String url;
    public boolean sound = true;
    public MYMediaManager.VideoPalyerListener palyerListener;
    public TimeCountListener timeCountListener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                if (timeCountListener != null) {
                    timeCountListener.getTime((mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition()) / 1000);
                }
                handler.postDelayed(this, 1000);
            }
        }
    };

    public MYVideoPlayerNative(Context context) {
        super(context);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        coverImage = new ImageView(context);
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        kmSeekbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        kmSeekbar.setVisibility(View.GONE);
        addView(kmSeekbar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });
    }

    public void setPalyerListener(MYMediaManager.VideoPalyerListener palyerListener) {
        this.palyerListener = palyerListener;
    }

    public void setTimeCountListener(TimeCountListener timeCountListener) {
        this.timeCountListener = timeCountListener;
    }

    /**
     * @param url 视频地址；其余两个参数不使用
     */
    public void setUp(String url, int screen, String title) {
        this.url = url;
    }

    public void setSound(boolean sound) {
        this.sound = sound;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(sound ? 1f : 0f, sound ? 1f : 0f);
        }
    }

    /**
     * 开始加载并在准备好后播放
     */
    public void startVideo() {
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                setSound(sound);
                coverImage.setVisibility(View.GONE);
                handler.post(tick);
                if (palyerListener != null) {
                    palyerListener.onPlayStart();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                coverImage.setVisibility(View.VISIBLE);
                if (palyerListener != null) {
                    palyerListener.onPlayOver();
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (palyerListener != null) {
                    palyerListener.onRrror();
                }
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(url);
            if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
                mediaPlayer.setDisplay(surfaceView.getHolder());
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            if (palyerListener != null) {
                palyerListener.onRrror();
            }
        }
    }

    /**
     * 进入准备状态：显示进度条的初值
     */
    public void onPrepared() {
        kmSeekbar.setProgress(0);
    }

    public void release() {
        handler.removeCallbacks(tick);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
            if (palyerListener != null) {
                palyerListener.onVideoClose();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }
}
