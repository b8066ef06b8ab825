/*
 * Plays a reward video ad full screen, reports its lifecycle to a static listener and to tracking
 * URLs, and turns taps into ad clicks. onCreate binds the views. initLocalVideo then fills the
 * texts from the BidBean in the intent, picks a cached file or the remote URL, and starts the
 * player. From then on, state callbacks from the player drive the rest. The first arrival at
 * playback state 4 records the duration, fires the show, expose and start reports, and starts a
 * one-second countdown ticker. State 5 swaps in the end card and fires the complete and reward
 * callbacks plus the reward and end URLs. Network reporting runs on the shared thread pool, while
 * view updates stay on the main thread.
 */
package com.alrizo.jysdk.adv.rewardvideo;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrizo.jysdk.JYSDK;
import com.alrizo.jysdk.R;
import com.alrizo.jysdk.adv.rewardvideo.player.DashRendererBuilder;
import com.alrizo.jysdk.adv.rewardvideo.player.DemoPlayer;
import com.alrizo.jysdk.adv.rewardvideo.player.ExtractorRendererBuilder;
import com.alrizo.jysdk.adv.rewardvideo.player.HlsRendererBuilder;
import com.alrizo.jysdk.adv.rewardvideo.player.SmoothStreamingRendererBuilder;
import com.alrizo.jysdk.adv.rewardvideo.player.SmoothStreamingTestMediaDrmCallback;
import com.alrizo.jysdk.adv.rewardvideo.player.WidevineTestMediaDrmCallback;
import com.alrizo.jysdk.adv.view.JYRoundRectImageView;
import com.alrizo.jysdk.bean.AdvBean;
import com.alrizo.jysdk.bean.ClickBean;
import com.alrizo.jysdk.exoplayer.AspectRatioFrameLayout;
import com.alrizo.jysdk.exoplayer.util.Util;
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

/**
 * Acts as its own SurfaceHolder callback, so the player follows the surface's life, and as the
 * player listener, so playback states and video size changes arrive here.
 */
public class JYRewardVideoActivity2 extends Activity implements SurfaceHolder.Callback, DemoPlayer.Listener {


    private AspectRatioFrameLayout videoFrame;
    private RelativeLayout video_skin;
    private RelativeLayout jy_video_end;
    private JYRoundRectImageView jy_video_end_reward_ad_icon;
    private TextView tv_video_end_title;
    private TextView tv_video_end_desc;
    private TextView tv_video_end_click;
    private TextView jy_reward_ad_download;
    private ProgressBar mprogress;
    /**
     * Set only by videoEnd and never cleared; it gates the back key and keeps the end handling
     * from running twice.
     */
    private boolean isVideoFinish = false;
    private SurfaceView surfaceView;
    private Button jy_btn_volume;
    private TextView jj_reward_ad_appname;
    private Button btn_close;
    private RelativeLayout jy_video_reward_bar;
    private TextView skip_view;
    private TextView jy_comment_desc;
    private JYRoundRectImageView icon_iv;
    /**
     * True between creating a player and calling prepare on it, so preparePlayer prepares each new
     * player exactly once.
     */
    private boolean playerNeedsPrepare;
    /**
     * Playback position in ms saved by onPause and restored by onResume; it is also the seek
     * target for a newly built player, which is 0 on first start.
     */
    private long pointPlay;
    /**
     * Holds the last down and up touch events from either the reward bar or the end card; one bean
     * is shared, so the most recent touch on either view is what click and tracking URLs carry.
     */
    private ClickBean mClickBean = new ClickBean();
    /**
     * Video length in whole seconds, set on the first state-4 callback; it stays 0 until then, so
     * the countdown and the reports read it only after that point.
     */
    private int videoReallyDuration = 0;
    /**
     * True means sound is on; it starts from the "mute" intent extra, which is read so that true
     * plays with sound.
     */
    private boolean mVolumeOn;
    /**
     * Result of inferContentType; getRendererBuilder switches on it to pick a renderer builder.
     */
    private int contentType;
    private Uri contentUri;
    private DemoPlayer player;
    private AdvBean.SeatbidBean.BidBean bidBean;
    /**
     * Size of the video frame captured on the first state-4 callback and applied to video_skin
     * through scaleLayout.
     */
    private int video_width;
    private int video_heigth;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActionBar() != null) {
            getActionBar().hide();
        }
        // The layout must be set before initView looks up views, and initView must run before
        // initLocalVideo, which writes into those views and starts the player.
        setContentView(R.layout.jy_activity_rewardvideo);
        initView();
        initLocalVideo();
    }

    private void initView() {
        videoFrame = (AspectRatioFrameLayout) findViewById(R.id.video_frame);
        video_skin = (RelativeLayout) findViewById(R.id.video_skin);
        jy_video_end = (RelativeLayout) findViewById(R.id.jy_video_end);
        jy_video_end_reward_ad_icon = (JYRoundRectImageView) findViewById(R.id.jy_video_end_reward_ad_icon);
        tv_video_end_title = (TextView) findViewById(R.id.tv_video_end_title);
        tv_video_end_desc = (TextView) findViewById(R.id.tv_video_end_desc);
        tv_video_end_click = (TextView) findViewById(R.id.tv_video_end_click);
        mprogress = (ProgressBar) findViewById(R.id.video_loading);
        mprogress.setVisibility(View.VISIBLE);
        jy_video_reward_bar = (RelativeLayout) findViewById(R.id.jy_video_reward_bar);
        surfaceView = (SurfaceView) findViewById(R.id.surface_view);
        // Registering here lets surfaceCreated hand the surface to the player even when the
        // surface appears after the player was built.
        surfaceView.getHolder().addCallback(this);
        jj_reward_ad_appname = (TextView) findViewById(R.id.jj_reward_ad_appname);
        jy_reward_ad_download = (TextView) findViewById(R.id.jy_reward_ad_download);
        btn_close = (Button) findViewById(R.id.btn_close);
        skip_view = (TextView) findViewById(R.id.skip_view);
        jy_comment_desc = (TextView) findViewById(R.id.jy_comment_desc);
        icon_iv = (JYRoundRectImageView) findViewById(R.id.jy_reward_ad_icon);
        jy_btn_volume = (Button) findViewById(R.id.jy_btn_volume);
        // The extra defaults to true, so without it the video starts with sound and shows the
        // volume-on icon.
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

                jy_btn_volume.setBackgroundResource(mVolumeOn ? R.drawable.jy_ic_express_volume_on : R.drawable.jy_ic_express_volume_off);
                // player is null before preparation and after releasePlayer; the catch absorbs the
                // resulting exception, and the icon and flag still flip.
                try {
                    if (mVolumeOn) {
                        player.setMute(false);
                    } else {
                        player.setMute(true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void initLocalVideo() {
        // Every text field, label and report below reads this bean, so the intent must carry it
        // under "bidBean".
        bidBean = (AdvBean.SeatbidBean.BidBean) getIntent().getSerializableExtra("bidBean");
        jj_reward_ad_appname.setText(bidBean.getTitle());
        jy_comment_desc.setText(bidBean.getDesc());
        tv_video_end_title.setText(bidBean.getTitle());
        tv_video_end_desc.setText(bidBean.getDesc());

        // Labels for the small bar and the end card: a deeplink gives an open label, otherwise a
        // non-empty Android URL gives a download label.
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

        //加载应用图标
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

        // Without a "url" extra there is nothing to play, so the activity finishes.
        if (TextUtils.isEmpty(getIntent().getStringExtra("url"))) {
            finish();
        } else {
            // When "isDownEnd" is set, the cache is looked up under the MD5 of the URL plus ".mp4"
            // and played locally if that file exists; otherwise, and whenever the flag is false,
            // the remote URL is streamed.
            if (getIntent().getBooleanExtra("isDownEnd", false)) {
                String cachUrl = FileManager.getCacheFile(MD5.getMD5Str(getIntent().getStringExtra("url")) + ".mp4");
                File file = new File(cachUrl);
                if (file.exists()) {
                    onShown(Uri.parse(FileManager.getCacheFile(MD5.getMD5Str(getIntent().getStringExtra("url")) + ".mp4")));
                } else {
                    onShown(Uri.parse(getIntent().getStringExtra("url")));
                }
            } else {
                onShown(Uri.parse(getIntent().getStringExtra("url")));
            }
        }

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown text reads "0" at the end of playback and skip_view is gone after
                // videoEnd, so in either case the close is immediate; before that, the video
                // pauses and a dialog asks whether to keep watching.
                if (skip_view.getText().toString().equals("0") || skip_view.getVisibility() == View.GONE) {
                    if (JYRewardVideo.mListener != null) {
                        JYRewardVideo.mListener.onADClose();
                    }
                    JYRewardVideoActivity2.this.finish();
                } else {
                    pauseVideo();
                    // setCancelable(false) forces a choice, so the paused video is either resumed
                    // through continueVideo or the activity finishes.
                    new AlertDialog.Builder(JYRewardVideoActivity2.this).setTitle("提示")
                            .setMessage("观看完视频，可获得奖励")
                            .setPositiveButton("继续观看", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int which) {
                                    continueVideo();
                                }
                            }).setNegativeButton("关闭广告", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            if (JYRewardVideo.mListener != null) {
                                JYRewardVideo.mListener.onADClose();
                            }

                            // Close URLs go out on the pool thread after onADClose has been called
                            // on the main thread; each URL gets fresh parameters from
                            // commonUrlReplaceParams.
                            ThreadPoolSingleton.getInstance().addTask(new Runnable() {
                                @Override
                                public void run() {
                                    for (String url : bidBean.getCheck_close()) {
                                        HttpSingleton.getSingleton().sendCallbackRequest(commonUrlReplaceParams().replaceURL(url));
                                    }
                                }
                            });

                            JYRewardVideoActivity2.this.finish();
                        }
                    }).setCancelable(false).show();
                }
            }
        });

        // Returning false lets the click listener still fire after the touch events are stored in
        // mClickBean, which the click handler then reads.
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

        // Builds the click parameters: the request size is the tapped view, the width and height
        // come from its parent when there is one, and the click result code depends on what the
        // bid offers.
        jy_video_reward_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                URLReplaceParams.Builder builder = new URLReplaceParams.Builder()
                        .setClickBean(mClickBean)
                        .setReqWidth(v.getWidth() + "")
                        .setReqHeight(v.getHeight() + "")
                        .setTS((System.currentTimeMillis() / 1000) + "")
                        .setTimestamp(System.currentTimeMillis() + "")
                        .setCarrier(PhoneInfoUtils.getOperator())
                        .setNetwork(TextUtils.isEmpty(NetworkStateUtils.getNetworkState(JYRewardVideoActivity2.this)) ? "UNKNOWN" : NetworkStateUtils.getNetworkState(JYRewardVideoActivity2.this))
                        .setDeviceLanip(PhoneInfoUtils.getLocalIpAddress())
                        .setClickPosition("1")
                        .setClickArea("1");

                ViewParent parent = v.getParent();
                if (parent != null) {
                    View parentView = (View) parent;
                    builder.setWidth(parentView.getWidth() + "").setHeight(parentView.getHeight() + "");
                }


                // The checks run in this order, so a deeplink wins over an Android URL, and
                // clicktype 4 matters only when both are empty; for example, an empty deeplink
                // with a non-empty Android URL selects "5".
                if (!TextUtils.isEmpty(bidBean.getDeeplink_url())) {
                    builder.setClickResult("2");
                } else if (!TextUtils.isEmpty(bidBean.getAndroid_url())) {
                    builder.setClickResult("5");
                } else if (bidBean.getClicktype() == 4) {
                    builder.setClickResult("5");
                } else {
                    builder.setClickResult("1");
                }

                //点击广告跳转接口
                AdvEventManager.handleAdvEvent(JYRewardVideoActivity2.this, bidBean,
                        builder.build(), null, false);
                //上传点击广告日志
                AdvEventManager.asyncClickAdvEvent(bidBean, builder.build());
                if (JYRewardVideo.mListener != null) {
                    JYRewardVideo.mListener.onADClick();
                }
            }
        });
        // Same click handling as the reward bar, applied to taps on the end card after playback.
        jy_video_end.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                URLReplaceParams.Builder builder = new URLReplaceParams.Builder()
                        .setClickBean(mClickBean)
                        .setReqWidth(v.getWidth() + "")
                        .setReqHeight(v.getHeight() + "")
                        .setTS((System.currentTimeMillis() / 1000) + "")
                        .setTimestamp(System.currentTimeMillis() + "")
                        .setCarrier(PhoneInfoUtils.getOperator())
                        .setNetwork(TextUtils.isEmpty(NetworkStateUtils.getNetworkState(JYRewardVideoActivity2.this)) ? "UNKNOWN" : NetworkStateUtils.getNetworkState(JYRewardVideoActivity2.this))
                        .setDeviceLanip(PhoneInfoUtils.getLocalIpAddress())
                        .setClickPosition("1")
                        .setClickArea("1");

                ViewParent parent = v.getParent();
                if (parent != null) {
                    View parentView = (View) parent;
                    builder.setWidth(parentView.getWidth() + "").setHeight(parentView.getHeight() + "");
                }


                if (!TextUtils.isEmpty(bidBean.getDeeplink_url())) {
                    builder.setClickResult("2");
                } else if (!TextUtils.isEmpty(bidBean.getAndroid_url())) {
                    builder.setClickResult("5");
                } else if (bidBean.getClicktype() == 4) {
                    builder.setClickResult("5");
                } else {
                    builder.setClickResult("1");
                }

                //点击广告跳转接口
                AdvEventManager.handleAdvEvent(JYRewardVideoActivity2.this, bidBean,
                        builder.build(), null, false);
                //上传点击广告日志
                AdvEventManager.asyncClickAdvEvent(bidBean, builder.build());
                if (JYRewardVideo.mListener != null) {
                    JYRewardVideo.mListener.onADClick();
                }
            }
        });

    }

    /**
     * Main-thread Handler that runs the countdown ticker and the delayed end-card animation;
     * onDestroy clears everything pending on it.
     */
    private Handler handler = new Handler();
    /**
     * Repeating shake on the end-card click text, kept in a field so onDestroy can cancel it.
     */
    private ObjectAnimator endAnimator;

    /**
     * This ticks once a second while playing and writes the remaining whole seconds. For example,
     * a 30 s video at 12500 ms shows 30 - 12 = 18. The close button and reward bar appear when the
     * check finds at most 5 seconds left while the bar is hidden.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // current / 1000 truncates, so 12999 ms still counts as 12 s elapsed.
            int current = (int) player.getCurrentPosition();
            skip_view.setText((videoReallyDuration - current / 1000) + "");
            if ((jy_video_reward_bar.getVisibility() == View.GONE) && (videoReallyDuration - (player.getCurrentPosition() / 1000) <= 5)) {
                btn_close.setVisibility(View.VISIBLE);
                jy_video_reward_bar.requestLayout();
                jy_video_reward_bar.setVisibility(View.VISIBLE);
            }
            // Re-posting itself keeps the ticker alive until videoEnd, onDestroy or the next
            // state-4 callback removes it.
            handler.postDelayed(this, 1000);
        }
    };


    @Override
    public void finish() {
        super.finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isConsumed;
        // Back is always consumed, and exit closes only once the video has finished, so back
        // during playback does nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            isConsumed = true;
        } else {
            isConsumed = super.onKeyDown(keyCode, event);
        }
        return isConsumed;
    }


    private void exit() {
        if (isVideoFinish) {
            if (JYRewardVideo.mListener != null) {
                JYRewardVideo.mListener.onADClose();
            }
            JYRewardVideoActivity2.this.finish();
        }
    }


    /**
     * Pausing and resuming only toggle playWhenReady, so the player and its buffer are kept.
     */
    private void pauseVideo() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    private void continueVideo() {
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    private boolean isPause = false;

    @Override
    protected void onPause() {
        super.onPause();
        // The position is saved so onResume can seek back to it; isPause stays true afterwards, so
        // every later resume seeks to the last saved position.
        pointPlay = player.getCurrentPosition();
        player.setPlayWhenReady(false);
        isPause = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // releasePlayer nulls the field, so the later player checks in pauseVideo, continueVideo
        // and the surface callbacks see no player.
        releasePlayer();
        // Pending countdown ticks and the delayed shake are removed so none of them runs after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        if (endAnimator != null) {
            endAnimator.cancel();
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        if (isPause) {
            // Only a resume that follows a pause seeks, so the first onResume, which runs before
            // any pause, leaves the fresh player alone.
            player.seekTo(pointPlay);
            player.setPlayWhenReady(true);
        }
    }


    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }


    /**
     * Returns a one-second animator that shrinks the view to 0.9, grows it to 1.1 and wobbles it
     * between -3 and +3 degrees times shakeFactor, ending at scale 1 and rotation 0; with
     * shakeFactor 2 the swing is ±6 degrees. The caller must start it.
     */
    public static ObjectAnimator tada(View view, float shakeFactor) {
        PropertyValuesHolder pvhScaleX = PropertyValuesHolder.ofKeyframe(View.SCALE_X,
                Keyframe.ofFloat(0f, 1f), Keyframe.ofFloat(.1f, .9f),
                Keyframe.ofFloat(.2f, .9f), Keyframe.ofFloat(.3f, 1.1f),
                Keyframe.ofFloat(.4f, 1.1f), Keyframe.ofFloat(.5f, 1.1f),
                Keyframe.ofFloat(.6f, 1.1f), Keyframe.ofFloat(.7f, 1.1f),
                Keyframe.ofFloat(.8f, 1.1f), Keyframe.ofFloat(.9f, 1.1f),
                Keyframe.ofFloat(1f, 1f));
        PropertyValuesHolder pvhScaleY = PropertyValuesHolder.ofKeyframe(View.SCALE_Y,
                Keyframe.ofFloat(0f, 1f), Keyframe.ofFloat(.1f, .9f),
                Keyframe.ofFloat(.2f, .9f), Keyframe.ofFloat(.3f, 1.1f),
                Keyframe.ofFloat(.4f, 1.1f), Keyframe.ofFloat(.5f, 1.1f),
                Keyframe.ofFloat(.6f, 1.1f), Keyframe.ofFloat(.7f, 1.1f),
                Keyframe.ofFloat(.8f, 1.1f), Keyframe.ofFloat(.9f, 1.1f),
                Keyframe.ofFloat(1f, 1f));
        PropertyValuesHolder pvhRotate = PropertyValuesHolder.ofKeyframe(View.ROTATION,
                Keyframe.ofFloat(0f, 0f), Keyframe.ofFloat(.1f, -3f * shakeFactor),
                Keyframe.ofFloat(.2f, -3f * shakeFactor), Keyframe.ofFloat(.3f, 3f * shakeFactor),
                Keyframe.ofFloat(.4f, -3f * shakeFactor), Keyframe.ofFloat(.5f, 3f * shakeFactor),
                Keyframe.ofFloat(.6f, -3f * shakeFactor), Keyframe.ofFloat(.7f, 3f * shakeFactor),
                Keyframe.ofFloat(.8f, -3f * shakeFactor), Keyframe.ofFloat(.9f, 3f * shakeFactor),
                Keyframe.ofFloat(1f, 0f));

        return ObjectAnimator.ofPropertyValuesHolder(view, pvhScaleX, pvhScaleY, pvhRotate).
                setDuration(1000);
    }


    /**
     * Shared parameters for the close and reward URLs: touch events, timestamps in seconds and
     * milliseconds, carrier, LAN IP, and the network, which falls back to "UNKNOWN" when empty;
     * each call builds a new object stamped with the current time.
     */
    private URLReplaceParams commonUrlReplaceParams() {
        URLReplaceParams.Builder builder = new URLReplaceParams.Builder()
                .setClickBean(mClickBean)
                .setTS((System.currentTimeMillis() / 1000) + "")
                .setTimestamp(System.currentTimeMillis() + "")
                .setCarrier(PhoneInfoUtils.getOperator())
                .setNetwork(TextUtils.isEmpty(NetworkStateUtils.getNetworkState(this)) ? "UNKNOWN" : NetworkStateUtils.getNetworkState(this))
                .setDeviceLanip(PhoneInfoUtils.getLocalIpAddress());
        return builder.build();
    }
    // ------------以上为View操作代码----------------


    // ---------exoplayer部分------------------


    private void onShown(Uri uri) {
        // Stores the source and its type for getRendererBuilder; a player is built only when none
        // exists, otherwise the existing one is told it is no longer backgrounded.
        contentUri = uri;
        contentType = inferContentType(contentUri);
        JyLog.d("contentUri" + contentUri + "contentType" + contentType);
        if (player == null) {
            preparePlayer(true);
        } else {
            player.setBackgrounded(false);
        }
    }


    private static int inferContentType(Uri uri) {
        String u = uri.toString();
        String lastPathSegment = u.substring(u.lastIndexOf("."));
        return Util.inferContentType(lastPathSegment);
    }

    /**
     * Maps the inferred type to the matching renderer builder, each given the SDK user agent and
     * the content URI; any other type throws IllegalStateException.
     */
    private DemoPlayer.RendererBuilder getRendererBuilder() {
        String userAgent = JYSDK.UA_KEY;
        switch (contentType) {
            case Util.TYPE_SS:
                return new SmoothStreamingRendererBuilder(this, userAgent, contentUri.toString(),
                        new SmoothStreamingTestMediaDrmCallback());
            case Util.TYPE_DASH:
                return new DashRendererBuilder(this, userAgent, contentUri.toString(),
                        new WidevineTestMediaDrmCallback(null, null));
            case Util.TYPE_HLS:
                return new HlsRendererBuilder(this, userAgent, contentUri.toString());
            case Util.TYPE_OTHER:
                return new ExtractorRendererBuilder(this, userAgent, contentUri);
            default:
                throw new IllegalStateException("Unsupported type: " + contentType);
        }
    }

    /**
     * Builds the player from the renderer builder, registers this activity as its listener and
     * seeks to pointPlay before prepare. The mute rule matches the volume button, with the intent
     * extra true meaning sound on.
     */
    private void preparePlayer(boolean playWhenReady) {
        if (player == null) {
            player = new DemoPlayer(getRendererBuilder());
            player.addListener(this);


            player.seekTo(pointPlay);
            playerNeedsPrepare = true;
        }
        if (playerNeedsPrepare) {
            player.prepare();
            playerNeedsPrepare = false;
        }
        if (getIntent().getBooleanExtra("mute", true)) {
            player.setMute(false);
        } else {
            player.setMute(true);
        }
        // The surface is attached here and again in surfaceCreated, covering either order of
        // player creation and surface creation.
        player.setSurface(surfaceView.getHolder().getSurface());
        player.setPlayWhenReady(playWhenReady);
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (player != null) {
            player.setSurface(holder.getSurface());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        // Do nothing.
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // The player is told to drop the surface while the holder destroys it; with no player
        // there is nothing to detach.
        if (player != null) {
            player.blockingClearSurface();
        }
    }

    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {
        // State 1 also shows the close button and a long toast with the same text as the log, so
        // the user can leave.
        switch (playbackState) {
            case 1:

                JyLog.d("网络状态差，请检查网络。。");
                btn_close.setVisibility(View.VISIBLE);
                Toast.makeText(this, "网络状态差，请检查网络。。", Toast.LENGTH_LONG).show();
                break;

            case 2:
                JyLog.d("准备中。。");
                surfaceView.setVisibility(View.VISIBLE);
                break;
            case 3:
                JyLog.d("加载中");
                break;

            case 4:
                // isStart makes the start reporting, the duration capture and the skin sizing
                // happen only on the first pass through this state. Each pass restarts the one
                // countdown ticker.
                if (isStart) {
                    // The cast applies before the division, and integer division truncates: 30500
                    // ms gives 30 s. videoStart reads this value, so it must be set first.
                    videoReallyDuration = (int) player.getDuration() / 1000;
                    videoStart();

                    isStart = false;
                    // The frame size is read here, after layout, and the skin is resized only when
                    // both values are non-zero.
                    video_width = videoFrame.getWidth();
                    video_heigth = videoFrame.getHeight();
                    if (video_width != 0 && video_heigth != 0) {
                        scaleLayout(video_skin, video_width, video_heigth);
                    }
                }
                // Removing before posting keeps a single ticker running even when this state
                // arrives more than once.
                handler.removeCallbacks(runnable);
                handler.postDelayed(runnable, 0);
                break;

            case 5:
                JyLog.d("播放完毕");
                videoEnd();
                break;
        }
    }

    @Override
    public void onError(Exception e) {
        // Errors are only logged; the UI and the player are left as they are.
        JyLog.d("onError" + e.getMessage());
    }


    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // The frame ratio is width times pixel ratio over height, with a height of 0 falling back
        // to 1; 1280 x 720 at pixel ratio 1 gives about 1.78.
        videoFrame.setAspectRatio(
                height == 0 ? 1 : (width * pixelWidthHeightRatio) / height);
    }

    /**
     * True until the first state-4 callback has run its one-time setup.
     */
    private boolean isStart = true;

    /**
     * Calls onADShow and then onADExpose, reports the exposure, swaps the spinner for the
     * countdown and volume button, and sends each start URL with begin time 0, the video length in
     * seconds, first-frame "1" and last-frame "0".
     */
    private void videoStart() {
        if (JYRewardVideo.mListener != null) {
            JYRewardVideo.mListener.onADShow();
        }
        if (JYRewardVideo.mListener != null) {
            JYRewardVideo.mListener.onADExpose();
        }


        AdvEventManager.asyncExposureAdvEvent(bidBean, this);
        mprogress.setVisibility(View.GONE);
        skip_view.setVisibility(View.VISIBLE);
        jy_btn_volume.setVisibility(View.VISIBLE);
        ThreadPoolSingleton.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                URLReplaceParams.Builder builder = new URLReplaceParams.Builder()
                        .setClickBean(mClickBean)
                        .setTS((System.currentTimeMillis() / 1000) + "")
                        .setTimestamp(System.currentTimeMillis() + "")
                        .setCarrier(PhoneInfoUtils.getOperator())
                        .setEndTime("0")
                        .setEndTimestamp("0")
                        .setNetwork(TextUtils.isEmpty(NetworkStateUtils.getNetworkState(JYRewardVideoActivity2.this)) ? "UNKNOWN" : NetworkStateUtils.getNetworkState(JYRewardVideoActivity2.this))
                        .setDeviceLanip(PhoneInfoUtils.getLocalIpAddress())
                        .setVideoBeginTime("0")
                        .setVideoTime(videoReallyDuration + "")
                        .setVideoPlayFirstFrame("1")
                        .setVideoPlayLastFrame("0")
                        .setVideoScene("1")
                        .setVideoType("1")
                        .setVideoBehavior("1")
                        .setVideoStatus("0");

                for (String url : bidBean.getCheck_video_start()) {
                    HttpSingleton.getSingleton().sendCallbackRequest(builder.build().replaceURL(url));
                }
            }
        });
    }

    private void videoEnd() {

        // The isVideoFinish guard makes the end card, callbacks and reports happen once, even if
        // the end state repeats.
        if (!isVideoFinish) {
            isVideoFinish = true;
            jy_video_end.setVisibility(View.VISIBLE);
            jy_video_reward_bar.setVisibility(View.GONE);
            jy_btn_volume.setVisibility(View.GONE);
            skip_view.setVisibility(View.GONE);
            surfaceView.setVisibility(View.INVISIBLE);
            // The shake starts one second after the end card appears and repeats without limit,
            // since -1 is ObjectAnimator.INFINITE, until onDestroy cancels it.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    endAnimator = tada(tv_video_end_click, 1f);
                    endAnimator.setRepeatCount(-1);
                    endAnimator.start();
                }
            }, 1000);


            // onVideoComplete and onReward are called back to back. The reward and end callback
            // URLs are sent whether or not a listener is registered.
            if (JYRewardVideo.mListener != null) {
                JYRewardVideo.mListener.onVideoComplete();
                JYRewardVideo.mListener.onReward();
            }

                //上报获得奖励链接
                ThreadPoolSingleton.getInstance().addTask(new Runnable() {
                    @Override
                    public void run() {
                        for (String url : bidBean.getCheck_rewards()) {
                            HttpSingleton.getSingleton().sendCallbackRequest(commonUrlReplaceParams().replaceURL(url));
                        }
                    }
                });

                //上报视频结束链接
                ThreadPoolSingleton.getInstance().addTask(new Runnable() {
                    @Override
                    public void run() {
                        // End report: the end time is the duration in seconds and the end
                        // timestamp is that value times 1000, so a 30 s video sends 30 and 30000;
                        // last-frame is "1".
                        URLReplaceParams.Builder builder = new URLReplaceParams.Builder()
                                .setClickBean(mClickBean)
                                .setTS((System.currentTimeMillis() / 1000) + "")
                                .setTimestamp(System.currentTimeMillis() + "")
                                .setCarrier(PhoneInfoUtils.getOperator())
                                .setEndTime(videoReallyDuration + "")
                                .setEndTimestamp(videoReallyDuration * 1000 + "")
                                .setNetwork(TextUtils.isEmpty(NetworkStateUtils.getNetworkState(JYRewardVideoActivity2.this)) ? "UNKNOWN" : NetworkStateUtils.getNetworkState(JYRewardVideoActivity2.this))
                                .setDeviceLanip(PhoneInfoUtils.getLocalIpAddress())
                                .setVideoBeginTime("0")
                                .setVideoTime(videoReallyDuration + "")
                                .setVideoPlayFirstFrame("1")
                                .setVideoPlayLastFrame("1")
                                .setVideoScene("1")
                                .setVideoType("1")
                                .setVideoBehavior("1")
                                .setVideoStatus("0");

                        for (String url : bidBean.getCheck_video_end()) {
                            HttpSingleton.getSingleton().sendCallbackRequest(builder.build().replaceURL(url));
                        }
                    }
                });
            // Stops the countdown ticker, leaving skip_view hidden with its last text.
            handler.removeCallbacks(runnable);
        }
    }


    // 按视频尺寸调整布局
    private void scaleLayout(View view, int with, int height) {
        // Gives the view an explicit pixel size; a zero width or height falls back to that
        // dimension of the default display. For example, called with 1080 and 608, the skin
        // becomes 1080 x 608.
        WindowManager wm = (WindowManager)
                getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        if (with == 0) {
            with = outMetrics.widthPixels;
        }
        if (height == 0) {
            height = outMetrics.heightPixels;
        }
        // Existing RelativeLayout params are reused so their layout rules stay; a view without
        // params gets new ones of the same size.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        if (params == null) {
            params = new RelativeLayout.LayoutParams(with, height);
        } else {
            params.height = height;
            params.width = with;
        }
        view.setLayoutParams(params);
    }


}
