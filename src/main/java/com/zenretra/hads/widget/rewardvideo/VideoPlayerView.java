/*
 * Builds a full-size CustomVideoView with a bottom bar and a centered loading label, and acts both
 * as the host whose view is polled for progress and as a listener of the player. Player callbacks
 * drive the UI: prepare hides the label, each progress update shows the remaining time, completion
 * shows zero, and an error shows failure text. savePositionAndPause records the position in the
 * static savedPosition, which all instances share.
 */
package com.zenretra.hads.widget.rewardvideo;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.zenretra.R;

/**
 * 启动VideoPlayer（由{@link CustomVideoView}负责），以及与VideoPlayer相关的Control
 */
public class VideoPlayerView extends FrameLayout implements VideoHost, VideoPlayerListener {
	/** 记录上次播放的位置。-1表示没记录 */
	public static int savedPosition = -1;

	/** 播放器 **/
	public CustomVideoView videoView = null;

	/** 与显示播放时间信息的View **/
	private TextView timeView = null;
	private TextView loadingView = null;

	/** 显示title 显示desc 显示download **/
	public TextView titleView = null;
	public TextView descView = null;
	public TextView downloadView = null;

	public String coverUrl;
	public String videoUrl;

	public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	public VideoPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public VideoPlayerView(Context context) {
		super(context);
		initViews();
	}

	// 重置savedPostion值
	private void initViews() {
		// savedPosition is static, so building any new instance discards a position saved by
		// another.
		savedPosition = -1;
		// Passing this as host makes the progress thread poll this view's videoView.
		videoView = new CustomVideoView(getContext(), this);
		videoView.addListener(this);
		FrameLayout.LayoutParams fllp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
		addView(videoView, fllp);

		// Inflated without a parent, so its size comes from the params passed to addView below.
		View bottomView = LayoutInflater.from(getContext()).inflate(R.layout.qa_hads_videoplayer_bottom, null);
		timeView = bottomView.findViewById(R.id.fl_bottom_time);
		titleView =  bottomView.findViewById(R.id.fl_bottom_title);
		descView =  bottomView.findViewById(R.id.fl_bottom_desc);
		downloadView =  bottomView.findViewById(R.id.fl_bottom_download);
		// The bar height of 150 is in pixels, anchored to the bottom.
		fllp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 150, Gravity.RIGHT | Gravity.BOTTOM);
		timeView.setTextSize(9.9f);
		addView(bottomView , fllp);

		loadingView = new TextView(getContext());
		FrameLayout.LayoutParams loadingVp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		loadingView.setText("加载中... 请稍候!");
		loadingView.setTextColor(Color.WHITE);
		loadingView.setTextSize(14f);
		addView(loadingView, loadingVp);
	}

	/**
	 * 记录当前播放的position，停止播放。
	 */
	public final void savePositionAndPause() {
		// Milliseconds, from VideoView.getCurrentPosition.
		VideoPlayerView.savedPosition = videoView.getCurrentPosition();
		videoView.pause();
	}

	/**
	 * 实现{@link VideoHost}接口中的getVideoView()方法
	 */
	@Override
	public VideoView getVideoView() {
		return videoView;
	}

	//----------------------------------------------------------------------------------------------
	// VideoPlayerListener
	//----------------------------------------------------------------------------------------------

	@Override
	public final void onPlaybackPrepared() {
		// May run twice, from the player's prepared callback and from the first nonzero progress;
		// setting GONE again changes nothing.
		loadingView.setVisibility(View.GONE);
	}

	@Override
	public final void onPlaybackResumed() {
	}

	@Override
	public final void onPlaybackPaused() {
	}

	@Override
	public final void onPlaybackCompleted() {
		timeView.setText("广告 0:00");
	}

	@Override
	public final void onPlaybackError() {
		// Errors reuse the loading label, making it visible again with failure text.
		loadingView.setVisibility(View.VISIBLE);
		loadingView.setText("加载失败...");
	}

	@Override
	public final void onProgressUpdate(int progressInSec, int durationInSec) {
		// Shows remaining, not elapsed, time: duration 120 and progress 65 leave 55 s, giving
		// minute 0, second 55 and the text 广告 0:55.
		int minute = (durationInSec - progressInSec) / 60;
		int second = (durationInSec - progressInSec) % 60;
		StringBuilder stringBuilder = new StringBuilder(7);
		String minuteString = minute + "";
		String secondString = String.format("%02d", second);
		stringBuilder.append("广告").append(" ").append(minuteString).append(':').append(secondString);
		timeView.setText(stringBuilder.toString());
	}

	@Override
	public void setOnTouchListener(final View.OnTouchListener listener) {
		// Touches go to the inner videoView, not to this layout.
		videoView.setOnTouchListener(listener);
	}
}
