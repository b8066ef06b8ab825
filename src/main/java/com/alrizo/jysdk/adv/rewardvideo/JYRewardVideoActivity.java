package com.alrizo.jysdk.adv.rewardvideo;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.alrizo.jysdk.Constant;
import com.alrizo.jysdk.R;
import com.alrizo.jysdk.adv.AdvError;
import com.alrizo.jysdk.adv.view.JYRoundRectImageView;
import com.alrizo.jysdk.bean.AdvBean;
import com.alrizo.jysdk.bean.ClickBean;
import com.alrizo.jysdk.manager.FileManager;
import com.alrizo.jysdk.manager.URLReplaceParams;
import com.alrizo.jysdk.manager.adclick.AdvEventManager;
import com.alrizo.jysdk.network.ImageDownloader;
import com.alrizo.jysdk.singleton.HttpSingleton;
import com.alrizo.jysdk.singleton.MainHandler;
import com.alrizo.jysdk.singleton.ThreadPoolSingleton;
import com.alrizo.jysdk.util.JyLog;
import com.alrizo.jysdk.util.MD5;
import com.alrizo.jysdk.util.NetworkStateUtils;
import com.alrizo.jysdk.util.PhoneInfoUtils;

import java.io.File;

public class JYRewardVideoActivity extends Activity {

    private VideoView videoView;
    private boolean isVideoFinish = false;
    private RelativeLayout jy_video_end;
    private JYRoundRectImageView jy_video_end_reward_ad_icon;
    private TextView tv_video_end_title, tv_video_end_desc, tv_video_end_click;
    private ProgressBar mprogress;
    private RelativeLayout jy_video_reward_bar;
    private TextView jj_reward_ad_appname, jy_reward_ad_download;
    private Button btn_close;
    private TextView skip_view;
    private TextView jy_comment_desc;
    private JYRoundRectImageView icon_iv;
    private Button jy_btn_volume;
    private MediaPlayer mmediaPlayer;
    private boolean mVolumeOn;//是否开启声音
    private int pointPlay;

    private AdvBean.SeatbidBean.BidBean bidBean;


    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        setContentView(R.layout.jy_activity_rewardvideo);
        initView();
        initLocalVideo();
    }

    private void initView() {

        videoView = (VideoView) findViewById(R.id.video_view);
        videoView.setVisibility(View.VISIBLE);
        jy_video_end = (RelativeLayout) findViewById(R.id.jy_video_end);
        jy_video_end_reward_ad_icon = (JYRoundRectImageView) findViewById(R.id.jy_video_end_reward_ad_icon);
        tv_video_end_title = (TextView) findViewById(R.id.tv_video_end_title);
        tv_video_end_desc = (TextView) findViewById(R.id.tv_video_end_desc);
        tv_video_end_click = (TextView) findViewById(R.id.tv_video_end_click);


        mprogress = (ProgressBar) findViewById(R.id.video_loading);
        mprogress.setVisibility(View.VISIBLE);
        jy_video_reward_bar = (RelativeLayout) findViewById(R.id.jy_video_reward_bar);
        jj_reward_ad_appname = (TextView) findViewById(R.id.jj_reward_ad_appname);
        jy_reward_ad_download = (TextView) findViewById(R.id.jy_reward_ad_download);
        btn_close = (Button) findViewById(R.id.btn_close);
        skip_view = (TextView) findViewById(R.id.skip_view);
        jy_comment_desc = (TextView) findViewById(R.id.jy_comment_desc);
        icon_iv = (JYRoundRectImageView) findViewById(R.id.jy_reward_ad_icon);
        jy_btn_volume = (Button) findViewById(R.id.jy_btn_volume);
        // The "mute" extra is read straight into the sound-on flag: true, or a missing extra,
        // starts the video audible.
        mVolumeOn = getIntent().getBooleanExtra("mute", true);

        if (mVolumeOn) {
            jy_btn_volume.setBackgroundResource(R.drawable.jy_ic_express_volume_on);
        } else {
            jy_btn_volume.setBackgroundResource(R.drawable.jy_ic_express_volume_off);
        }
        jy_btn_volume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mVolumeOn = !mVolumeOn;
                jy_btn_volume.setBackgroundResource(mVolumeOn ? R.drawable.jy_ic_express_volume_on :
                        R.drawable.jy_ic_express_volume_off);
                // mmediaPlayer is only set once the first frame renders, so a tap before then
                // throws and is swallowed here.
                try {
                    if (mVolumeOn) {
                        mmediaPlayer.setVolume(1f, 1f);
                    } else {
                        //静音设置为0
                        mmediaPlayer.setVolume(0, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void initLocalVideo() {

        // The intent must carry "bidBean"; every label, tracking list and click below reads from
        // it.
        bidBean = (AdvBean.SeatbidBean.BidBean) getIntent().getSerializableExtra("bidBean");//adv bidBean 内容

        jj_reward_ad_appname.setText(bidBean.getTitle());
        jy_comment_desc.setText(bidBean.getDesc());
        tv_video_end_title.setText(bidBean.getTitle());
        tv_video_end_desc.setText(bidBean.getDesc());
        if (!TextUtils.isEmpty(bidBean.getDeeplink_url())) {
            jy_reward_ad_download.setText("打开");
            tv_video_end_click.setText("点击打开");
        } else if (!TextUtils.isEmpty(bidBean.getAndroid_url())) {
            jy_reward_ad_download.setText("下载");
            tv_video_end_click.setText("点击下载");
        }

        if (bidBean.getClicktype() == 4) {
            jy_reward_ad_download.setText("下载");
            tv_video_end_click.setText("点击下载");
        } else {
            jy_reward_ad_download.setText("详情");
            tv_video_end_click.setText("查看详情");
        }

        //------------------------------子线程下载图标，主线程更新界面----------------------------------------
        ThreadPoolSingleton.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = ImageDownloader.syncGetImageBitmap(bidBean.getApp().getApp_icon());
                MainHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        icon_iv.setImageBitmap(bitmap);
                        jy_video_end_reward_ad_icon.setImageBitmap(bitmap);
                    }
                });
            }
        });
        // With no "url" extra there is nothing to play, so the activity closes before any player
        // listener is attached.
        if (TextUtils.isEmpty(getIntent().getStringExtra("url"))) {
            finish();//广告出现错误 退出
        } else {
            boolean isDownEnd = getIntent().getBooleanExtra("isDownEnd", false);
            if (isDownEnd) {//判断视频有没有下载完成
                // The cached file is named by the MD5 of the video URL plus ".mp4". It is used
                // only when the download is marked finished and the file exists; otherwise the URL
                // is streamed.
                String cachUrl = FileManager.getCacheFile(MD5.getMD5Str(getIntent().getStringExtra("url")) + ".mp4");
                File file = new File(cachUrl);
                if (file.exists()) {
                    videoView.setVideoPath(FileManager.getCacheFile(MD5.getMD5Str(getIntent().getStringExtra("url")) + ".mp4"));
                } else {
                    videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
                }
            } else {
                videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
            }
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // A saved position means this is a re-prepare after the activity was paused.
                    // Then the player only seeks there, and onResume's continueVideo restarts it
                    // with the remaining countdown.
                    if (pointPlay <= 0 && !isVideoFinish) {
                        videoView.start();
                        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                            @Override
                            public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
                                // The spinner, countdown and volume button wait for the first
                                // rendered frame, not for prepare, so the countdown does not run
                                // while the screen is still black.
                                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {//这是应该是播放视频第一帧时才会执行到的
                                    mprogress.setVisibility(View.GONE);
                                    skip_view.setVisibility(View.VISIBLE);
                                    jy_btn_volume.setVisibility(View.VISIBLE);
                                    // Kept so the volume button can change the live player; until
                                    // this point it is null.
                                    mmediaPlayer = mediaPlayer;
                                    if (mVolumeOn) {
                                        mediaPlayer.setVolume(1f, 1f);
                                    } else {
                                        //静音设置为0
                                        mediaPlayer.setVolume(0, 0);
                                    }

                                    // getDuration is in milliseconds, e.g. 15000 becomes 15
                                    // seconds. When it reports -1 or 0 that raw value is kept
                                    // unchanged.
                                    videoReallyDuration = videoView.getDuration();//部分video视频的时长返回的是-1或者0
                                    if (videoView.getDuration() != -1 && videoView.getDuration() != 0) {
                                        videoReallyDuration = videoView.getDuration() / 1000;
                                    }
                                    startTimer(videoReallyDuration);//播放类似倒计时的view
                                    //----------------------------事件传递埋点----- 视频开始播放-----------------------------------------------------------------
                                    ThreadPoolSingleton.getInstance().addTask(new Runnable() {
                                        @Override
                                        public void run() {
                                            URLReplaceParams.Builder builder = new URLReplaceParams.Builder()
                                                    .setClickBean(mClickBean)
                                                    .setTS("" + System.currentTimeMillis() / 1000)
                                                    .setTimestamp("" + System.currentTimeMillis())
                                                    .setCarrier(PhoneInfoUtils.getOperator())
                                                    .setEndTime("0")
                                                    .setEndTimestamp("0")
                                                    .setNetwork(TextUtils.isEmpty(NetworkStateUtils.getNetworkState(JYRewardVideoActivity.this)) ? "UNKNOWN" :
                                                            NetworkStateUtils.getNetworkState(JYRewardVideoActivity.this))
                                                    .setDeviceLanip(PhoneInfoUtils.getLocalIpAddress())
                                                    .setVideoBeginTime("0")
                                                    .setVideoTime("" + videoReallyDuration)
                                                    .setVideoPlayFirstFrame("1")
                                                    .setVideoPlayLastFrame("0")
                                                    .setVideoScene("1")
                                                    .setVideoType("1")
                                                    .setVideoBehavior("1")
                                                    .setVideoStatus("0");

                                            // One callback request per URL in the start list; an
                                            // empty list sends nothing.
                                            for (String url : bidBean.getCheck_video_start()) {
                                                HttpSingleton.getSingleton().sendCallbackRequest(builder.build().replaceURL(url));
                                            }
                                        }
                                    });

                                    // True only for the render-start event; all other info codes
                                    // fall through to the player's default handling.
                                    return true;
                                }
                                return false;
                            }
                        });
                    } else {//视频从之前保存的位置继续加载
                        videoView.seekTo(pointPlay);
                    }
                }
            });

            //视频加载出错
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    JyLog.e("videoView error");
                    // Returning false lets VideoView go on to its error dialog, whose OK calls
                    // onCompletion. The flag decides which branch onCompletion takes.
                    videoError = true;
                    return false;
                }
            });


            //视频播放完成
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    JyLog.i("videoView onCompletion");
                    //------------------------广告错误信息监测 ----- 视频错误监测---------------------------------------------------------------------------
                    if (videoError) {
                        // The error is reported, and the activity closed, only when a listener is
                        // registered.
                        if (JYRewardVideo.mListener != null) {
                            ThreadPoolSingleton.getInstance().addTask(new Runnable() {
                                @Override
                                public void run() {
                                    for (String url : bidBean.getCheck_error_info()) {
                                        HttpSingleton.getSingleton().sendCallbackRequest(commonUrlReplaceParams().replaceURL(url));
                                    }
                                }
                            });
                            //视频播放出错了
                            AdvError error = new AdvError("视频播放错误", Constant.ERROR_UN_KNOW);
                            JYRewardVideo.mListener.onError(error);
                            finish();
                        }
                    } else {//-----------播放完毕--------
                        // Set first so the back key may now close the screen and continueVideo no
                        // longer restarts playback.
                        isVideoFinish = true;
                        jy_video_end.setVisibility(View.VISIBLE);
                        jy_video_reward_bar.setVisibility(View.GONE);
                        jy_btn_volume.setVisibility(View.GONE);
                        skip_view.setVisibility(View.GONE);
                        videoView.setVisibility(View.INVISIBLE);

                        // The repeating "tada" on the end-card button starts one second after the
                        // end card appears. A repeat count of -1 means it runs until the view goes
                        // away.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ObjectAnimator objectAnimator = tada(tv_video_end_click, 1.0f);
                                objectAnimator.setRepeatCount(-1);
                                objectAnimator.start();
                            }
                        }, 1000);

                        // Complete, reward and their tracking are tied to the listener being
                        // present; without one no reward callback or end tracking is sent.
                        if (JYRewardVideo.mListener != null) {
                            JYRewardVideo.mListener.onVideoComplete();
                            JYRewardVideo.mListener.onReward();
                            //---------------------------播放完毕监测 ----- 视频完成事件-----------------------------------------------------------------
                            ThreadPoolSingleton.getInstance().addTask(new Runnable() {
                                @Override
                                public void run() {
                                    for (String url : bidBean.getCheck_rewards()) {//激励成功
                                        HttpSingleton.getSingleton().sendCallbackRequest(commonUrlReplaceParams().replaceURL(url));
                                    }
                                }
                            });

                            ThreadPoolSingleton.getInstance().addTask(new Runnable() {
                                @Override
                                public void run() {
                                    // End-of-play tracking marks both first and last frame as
                                    // played.
                                    URLReplaceParams.Builder builder = new URLReplaceParams.Builder()
                                            .setClickBean(mClickBean)
                                            .setTS("" + System.currentTimeMillis() / 1000)
                                            .setTimestamp("" + System.currentTimeMillis())
                                            .setCarrier(PhoneInfoUtils.getOperator())
                                            .setEndTime("" + videoReallyDuration)//视频播放的时长
                                            .setEndTimestamp("" + videoReallyDuration * 1000)//视频播放的时长
                                            .setNetwork(android.text.TextUtils.isEmpty(NetworkStateUtils.getNetworkState(JYRewardVideoActivity.this)) ? "UNKNOWN" :
                                                    NetworkStateUtils.getNetworkState(JYRewardVideoActivity.this))
                                            .setDeviceLanip(PhoneInfoUtils.getLocalIpAddress())
                                            .setVideoBeginTime("0")
                                            .setVideoTime("" + videoReallyDuration)
                                            .setVideoPlayFirstFrame("1")//是否播放第一帧 是-1
                                            .setVideoPlayLastFrame("1")//是否播放最后一帧 是-1
                                            .setVideoScene("1")
                                            .setVideoType("1")
                                            .setVideoBehavior("1")
                                            .setVideoStatus("0");

                                    for (String url : bidBean.getCheck_video_end()) {//播放完毕
                                        HttpSingleton.getSingleton().sendCallbackRequest(builder.build().replaceURL(url));
                                    }
                                }
                            });
                        }
                    }
                }
            });
            // Reported once the player is set up, before the first frame has rendered.
            if (JYRewardVideo.mListener != null) {
                JYRewardVideo.mListener.onADShow();
            }
        }


        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A direct close is allowed once the countdown has shown "0" or the countdown view
                // is hidden. Otherwise playback pauses and the user must pick continue or close.
                if (skip_view.getText().toString().equals("0") || skip_view.getVisibility() == View.GONE) {
                    finish();
                } else {
                    suspendVideo();
                    // Not cancelable, so the only ways out are continuing or closing, and each of
                    // them either resumes the timer or finishes the activity.
                    new AlertDialog.Builder(JYRewardVideoActivity.this)
                            .setTitle("提示")
                            .setMessage("观看完视频，可获得奖励")
                            .setPositiveButton("继续观看",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            continueVideo();
                                        }
                                    })
                            .setNegativeButton("关闭广告",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Closing here skips onReward: only full completion
                                            // grants the reward.
                                            if (JYRewardVideo.mListener != null) {
                                                JYRewardVideo.mListener.onADClose();
                                            }
                                            ThreadPoolSingleton.getInstance().addTask(new Runnable() {
                                                @Override
                                                public void run() {
                                                    for (String url : bidBean.getCheck_close()) {//关闭广告
                                                        HttpSingleton.getSingleton().sendCallbackRequest(commonUrlReplaceParams().replaceURL(url));
                                                    }
                                                }
                                            });
                                            finish();
                                        }
                                    }).setCancelable(false).show();
                }
            }
        });


        // Down and up events are recorded into mClickBean for the click-coordinate fields in
        // tracking URLs. Returning false lets the click listener still fire.
        jy_video_reward_bar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mClickBean.setEventDown(event);
                        break;
                    case MotionEvent.ACTION_UP:
                        mClickBean.setEventUp(event);
                        break;
                }
                return false;
            }
        });

        jy_video_end.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mClickBean.setEventDown(event);
                        break;
                    case MotionEvent.ACTION_UP:
                        mClickBean.setEventUp(event);
                        break;
                }
                return false;
            }
        });

        jy_video_reward_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The requested size is the tapped view's own size; width and height below come
                // from its parent.
                URLReplaceParams.Builder builder = new URLReplaceParams.Builder()
                        .setClickBean(mClickBean)
                        .setReqWidth("" + v.getWidth())
                        .setReqHeight("" + v.getHeight())
                        .setTS("" + System.currentTimeMillis() / 1000)
                        .setTimestamp("" + System.currentTimeMillis())
                        .setCarrier(PhoneInfoUtils.getOperator())
                        .setNetwork(TextUtils.isEmpty(NetworkStateUtils.getNetworkState(JYRewardVideoActivity.this)) ? "UNKNOWN" :
                                NetworkStateUtils.getNetworkState(JYRewardVideoActivity.this))
                        .setDeviceLanip(PhoneInfoUtils.getLocalIpAddress())
                        .setClickPosition("1")
                        .setClickArea("1");

                // When there is no parent, width and height are left out of the URL parameters.
                ViewParent parent = v.getParent();
                if (parent != null) {
                    View placement = (View) parent;
                    builder.setWidth("" + placement.getWidth())
                            .setHeight("" + placement.getHeight());
                }

                //点击结果：1-落地页，2-拉起应用，5-下载
                if (!TextUtils.isEmpty(bidBean.getDeeplink_url())) {
                    builder.setClickResult("2");
                } else if (!TextUtils.isEmpty(bidBean.getAndroid_url())) {
                    builder.setClickResult("5");
                } else if (bidBean.getClicktype() == 4) {
                    builder.setClickResult("5");
                } else {
                    builder.setClickResult("1");
                }
                // Both calls get a freshly built params object from the same builder.
                AdvEventManager.handleAdvEvent(JYRewardVideoActivity.this, bidBean, builder.build(), null, false);
                AdvEventManager.asyncClickAdvEvent(bidBean, builder.build());

                if (JYRewardVideo.mListener != null) {
                    JYRewardVideo.mListener.onADClick();
                }
            }
        });

        jy_video_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                URLReplaceParams.Builder builder = new URLReplaceParams.Builder()
                        .setClickBean(mClickBean)
                        .setReqWidth("" + v.getWidth())
                        .setReqHeight("" + v.getHeight())
                        .setTS("" + System.currentTimeMillis() / 1000)
                        .setTimestamp("" + System.currentTimeMillis())
                        .setCarrier(PhoneInfoUtils.getOperator())
                        .setNetwork(TextUtils.isEmpty(NetworkStateUtils.getNetworkState(JYRewardVideoActivity.this)) ? "UNKNOWN" :
                                NetworkStateUtils.getNetworkState(JYRewardVideoActivity.this))
                        .setDeviceLanip(PhoneInfoUtils.getLocalIpAddress())
                        .setClickPosition("1")
                        .setClickArea("1");

                ViewParent parent = v.getParent();
                if (parent != null) {
                    View placement = (View) parent;
                    builder.setWidth("" + placement.getWidth())
                            .setHeight("" + placement.getHeight());
                }


                //点击结果：1-落地页，2-拉起应用，5-下载
                if (!TextUtils.isEmpty(bidBean.getDeeplink_url())) {
                    builder.setClickResult("2");
                } else if (!TextUtils.isEmpty(bidBean.getAndroid_url())) {
                    builder.setClickResult("5");
                }

                // Clicktype 4 is treated as a download here, both in the button text and, without a
                // deeplink or android_url, in the click result.
                else if (bidBean.getClicktype() == 4) {//点击下载
                    builder.setClickResult("5");
                } else {
                    builder.setClickResult("1");
                }
                AdvEventManager.handleAdvEvent(JYRewardVideoActivity.this, bidBean, builder.build(), null, false);
                AdvEventManager.asyncClickAdvEvent(bidBean, builder.build());

                if (JYRewardVideo.mListener != null) {
                    JYRewardVideo.mListener.onADClick();
                }
            }
        });
    }


    @Override
    public void finish() {
        super.finish();
    }

    /**
     * 按键处理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is always consumed, so before the video completes it does nothing.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exit();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {

        // Only a finished video allows leaving with the back key.
        if (isVideoFinish) {
            //广告视频播放完毕才允许返回
            finish();
        }
    }

    /**
     * The timer is cancelled and nulled, so the next startTimer builds a new one from the seconds
     * still shown.
     */
    private void suspendVideo() {
        stopTimer();
        videoView.pause();
    }

    private void continueVideo() {
        if (!isVideoFinish) {
            // Restarts the countdown from the number on screen, e.g. "12" gives a 12-second timer.
            // The text must be a plain integer or parseLong throws.
            startTimer(Long.parseLong(skip_view.getText().toString()));
            videoView.start();
        }
    }

    private int videoReallyDuration = 0;

    /**
     * Reuses an existing timer when one is still held; stopTimer clears it so pause/resume counts
     * from the remaining time.
     */
    private void startTimer(final long countTime) {
        if (countDownTimer == null) {
            countDownTimer = new CountDownTimer(countTime * 1000, 1000) {
                public void onTick(long millisUntilFinished) {
                    // millisUntilFinished is truncated to whole seconds, e.g. 14999 ms shows "14".
                    skip_view.setText((millisUntilFinished / 1000) + "");
                    // The close button and reward bar appear five seconds into this timer's run,
                    // e.g. countTime 30 reveals them at 25. After a resume, countTime is the
                    // remaining time, so the five seconds count from the resume.
                    if (countTime - millisUntilFinished / 1000 == 5) {
                        btn_close.setVisibility(View.VISIBLE);
                        jy_video_reward_bar.requestLayout();
                        jy_video_reward_bar.setVisibility(View.VISIBLE);
                    }
                }

                public void onFinish() {
                    // "0" is what the close button checks to allow closing without the dialog.
                    skip_view.setText("0");
                }
            };
        }
        countDownTimer.start();
    }

    private void stopTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The position is saved only while playing; pausing an already stopped video leaves
        // pointPlay unchanged.
        if (videoView.isPlaying()) {
            pointPlay = videoView.getCurrentPosition();
            videoView.pause();
            stopTimer();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only when a position was saved and the video has not completed; the first start
        // comes from onPrepared instead.
        if (pointPlay > 0 && !isVideoFinish) {
            continueVideo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listeners are cleared so pending player callbacks no longer reach this destroyed
        // activity.
        stopTimer();
        videoView.setOnCompletionListener(null);
        videoView.setOnErrorListener(null);
        videoView.setOnPreparedListener(null);
        videoView = null;
    }

    /**
     * 跳一跳动画
     *
     * @param view
     * @param shakeFactor 摇摆幅度因子
     * @return
     */
    public static ObjectAnimator tada(View view, float shakeFactor) {
        // Keyframe fractions are parts of the 1000 ms run. The view shrinks to 0.9 over the first
        // 20%, grows to 1.1 through 90%, and returns to 1.0 at the end.
        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X, Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(.1f, .9f), Keyframe.ofFloat(.2f, .9f), Keyframe.ofFloat(.3f, 1.1f),
                Keyframe.ofFloat(.4f, 1.1f), Keyframe.ofFloat(.5f, 1.1f), Keyframe.ofFloat(.6f, 1.1f),
                Keyframe.ofFloat(.7f, 1.1f), Keyframe.ofFloat(.8f, 1.1f), Keyframe.ofFloat(.9f, 1.1f),
                Keyframe.ofFloat(1f, 1f));
        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y, Keyframe.ofFloat(0f, 1f),
                Keyframe.ofFloat(.1f, .9f), Keyframe.ofFloat(.2f, .9f), Keyframe.ofFloat(.3f, 1.1f),
                Keyframe.ofFloat(.4f, 1.1f), Keyframe.ofFloat(.5f, 1.1f), Keyframe.ofFloat(.6f, 1.1f),
                Keyframe.ofFloat(.7f, 1.1f), Keyframe.ofFloat(.8f, 1.1f), Keyframe.ofFloat(.9f, 1.1f),
                Keyframe.ofFloat(1f, 1f));
        // Rotation swings between -3 and +3 degrees times shakeFactor, so 1.0 gives ±3°, and it
        // ends at 0 so repeats join smoothly.
        PropertyValuesHolder pvhRotate = PropertyValuesHolder.ofKeyframe(View.ROTATION, Keyframe.ofFloat(0f, 0f),
                Keyframe.ofFloat(.1f, -3f * shakeFactor), Keyframe.ofFloat(.2f, -3f * shakeFactor),
                Keyframe.ofFloat(.3f, 3f * shakeFactor), Keyframe.ofFloat(.4f, -3f * shakeFactor),
                Keyframe.ofFloat(.5f, 3f * shakeFactor), Keyframe.ofFloat(.6f, -3f * shakeFactor),
                Keyframe.ofFloat(.7f, 3f * shakeFactor), Keyframe.ofFloat(.8f, -3f * shakeFactor),
                Keyframe.ofFloat(.9f, 3f * shakeFactor), Keyframe.ofFloat(1f, 0f));
        return ObjectAnimator.ofPropertyValuesHolder(view, pvhScaleX, pvhScaleY, pvhRotate).setDuration(1000);
    }

    /**
     * A new builder each call, so each tracking request carries the current time, carrier, network
     * and click coordinates.
     */
    private URLReplaceParams commonUrlReplaceParams() {
        URLReplaceParams.Builder builder = new URLReplaceParams.Builder()
                .setClickBean(mClickBean)
                .setTS("" + System.currentTimeMillis() / 1000)
                .setTimestamp("" + System.currentTimeMillis())
                .setCarrier(PhoneInfoUtils.getOperator())
                .setNetwork(TextUtils.isEmpty(NetworkStateUtils.getNetworkState(this)) ? "UNKNOWN" :
                        NetworkStateUtils.getNetworkState(this))
                .setDeviceLanip(PhoneInfoUtils.getLocalIpAddress());
        return builder.build();
    }

    /**
     * Created with the instance, so the touch and tracking code that reads it never finds it null.
     */
    private ClickBean mClickBean = new ClickBean();


    private boolean videoError = false;
}
