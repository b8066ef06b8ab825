package com.zenretra.hads.widget.rewardvideo;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Message;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 该类是对原生的VideoView一些增强:
 * 加入播放开始、暂停、继续、完毕、异常、进度监听器
 *
 * 该类自身已实现OnCompletionListener、OnErrorListener这两个监听器。
 * 因此如果你要使用它们，必须向其拟实现的{@link VideoPlayerListener}接口。
 */
public final class CustomVideoView extends VideoView
		implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

	/** 播放状态 **/
	static final class PlaybackState {
		public static final int STATE_IDLE = 1;
		public static final int STATE_PAUSED = 2;
		public static final int STATE_PLAYING = 3;

		private static final int[] ALL_STATES = {STATE_IDLE, STATE_PAUSED, STATE_PLAYING};

		/** 返回Playback播放状态的拷贝 */
		public static int[] values() {
			// A copy is returned, so callers cannot change the shared array.
			return ALL_STATES.clone();
		}

		protected PlaybackState() {
		}
	}

	/** 注册VideoPlayerListener以便处理状态回调 */
	private final List<VideoPlayerListener> listeners =	new ArrayList<VideoPlayerListener>(1);

	/** 当前播放状态 */
	private int playbackState = PlaybackState.STATE_IDLE;

	/** 提供VideoView的宿主 */
	private VideoHost host;

	/** 报告播放进度的线程 */
	private ProgressThread progressThread;

	/**
	 * 创建此播放器<b>必须</b>指定{@link VideoHost}
	 *
	 * @param context 上下文
	 * @param host    宿主
	 */
	public CustomVideoView(Context context, VideoHost host) {
		super(context);
		// super is required here because this class's own setOnCompletionListener always throws.
		super.setOnCompletionListener(this);
		super.setOnErrorListener(this);
		this.host = host;
		// Prepared events from the media player are forwarded to every registered listener.
		setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public final void onPrepared(MediaPlayer mp) {
				for (VideoPlayerListener playerListener : listeners) playerListener.onPlaybackPrepared();
			}
		});
	}

	/**
	 * 开始播放
	 * 通知已注册的VideoPlayerListener
	 */
	@Override
	public final void start() {
		super.start();
		int playbackStateBefore = playbackState;
		playbackState = PlaybackState.STATE_PLAYING;

		// IDLE starts a new progress thread and PAUSED reports a resume. Calling start() while
		// already PLAYING does neither, so no second thread is created.
		switch (playbackStateBefore) {
			case PlaybackState.STATE_IDLE:
				// 只有当以前什么状态都不是的时候才启动线程；否则表明Resuming
				progressThread = new ProgressThread(host, listeners);
				progressThread.start();
				break;
			case PlaybackState.STATE_PAUSED:
				// Resuming 通知VideoPlayerListener
				for (VideoPlayerListener playerListener : listeners) playerListener.onPlaybackResumed();
				break;
		}
	}

	/**
	 * 暂停播放
	 *
	 * 通知已注册的VideoPlayerListener
	 */
	@Override
	public final void pause() {
		super.pause();
		if (playbackState == PlaybackState.STATE_PLAYING) playbackState = PlaybackState.STATE_PAUSED;

		for (VideoPlayerListener playerListener : listeners) playerListener.onPlaybackPaused();
	}

	/**
	 * 通知已注册的VideoPlayerListener
	 */
	@Override
	public final void resume() {
		// This notifies listeners but leaves playbackState unchanged.
		super.resume();

		for (VideoPlayerListener playerListener : listeners)	playerListener.onPlaybackResumed();
	}

	/**
	 * 停止播放并释放所有资源，停止进度线程
	 */
	@Override
	public final void stopPlayback() {
		super.stopPlayback();
		stopProgressThread();
	}

	/**
	 * 终止并清除{@link ProgressThread}
	 */
	private void stopProgressThread() {
		// The state is reset to IDLE first, so the thread is stopped once and the next start()
		// creates a fresh thread.
		if (playbackState != PlaybackState.STATE_IDLE) {
			playbackState = PlaybackState.STATE_IDLE;

			// 若当前存在ProgressThread，则销毁并清除对其的引用，以防止被重复销毁
			// 1.销毁
			if (progressThread != null) {
				// Message 2 goes to the front of the queue, so a pending poll does not run before
				// the looper quits.
				// A thread that has not reached run() yet has no loopHandler: wait for it, or the
				// quit message is never sent and join() below never returns.
				while (progressThread.loopHandler == null) {
					Thread.yield();
				}
				progressThread.loopHandler.sendMessageAtFrontOfQueue(
						Message.obtain(progressThread.loopHandler, 2));
				try {
					// The caller blocks until the progress looper has quit. An interrupt is
					// rethrown as an unchecked exception.
					progressThread.join();
				} catch (InterruptedException e) {
					throw new RuntimeException(e);
				}
				// 2.使回收
				progressThread = null;
			}
		}
	}

	//----------------------------------------------------------------------------------------------
	// Playback Controls：完毕、异常、暂停、继续
	//----------------------------------------------------------------------------------------------

	/**
	 * 停止进度线程，并通知VideoPlayerListeners播放完毕
	 *
	 * @param mp Current {@code MediaPlayer}
	 */
	@Override
	public final void onCompletion(MediaPlayer mp) {
		// The thread is stopped before listeners hear of completion, so no progress tick follows
		// the completed state.
		stopProgressThread();

		for (VideoPlayerListener playerListener : listeners) {
			playerListener.onPlaybackCompleted();
		}
	}

	/**
	 * 通知VideoPlayerListeners的onPlaybackError()回调函数，并停止进度线程
	 */
	@Override
	public final boolean onError(MediaPlayer mp, int what, int extra) {
		// Listeners are notified before the progress thread is stopped.
		for (VideoPlayerListener playerListener : listeners) {
			playerListener.onPlaybackError();
		}

		stopProgressThread();

		// 返回true表明我们已经处理了onError；否则将调用onCompletion()
		return true;
	}

	/**
	 * 添加VideoPlayerListener以获取状态及进度回调的通知。
	 *
	 * @param listener The listener you want notifications broadcast to
	 */
	public final void addListener(VideoPlayerListener listener) {
		// The same listener added twice is kept only once.
		if (!listeners.contains(listener)) {
			synchronized (listeners) {
				listeners.add(listener);
			}
		}
	}

	/**
	 * 为了防止监听器覆盖掉播放的回调：
	 *
	 * @throws UnsupportedOperationException 请勿使用改方法
	 */
	@Override
	public final void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
		// Always throws; completion handling is wired once in the constructor through super.
		throw new UnsupportedOperationException();
	}

}
