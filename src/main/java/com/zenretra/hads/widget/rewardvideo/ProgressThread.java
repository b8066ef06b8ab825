/*
 * Polls the host's VideoView once a second on its own Looper thread and forwards position and
 * duration in seconds to the listeners. It sends them through a handler bound to the thread that
 * built it. run queues the first poll, each poll queues the next, and message 2 ends the loop. The
 * listeners list is the caller's own list, so listeners added later are also notified.
 */
package com.zenretra.hads.widget.rewardvideo;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.List;

/**
 * 报告视频播放进度的线程：
 * (1)跟踪当前媒体播放时间。
 * (2) 报告此时间
 *
 * 与{@link CustomVideoView}密切关联。
 */
public final class ProgressThread extends Thread 
{
	/** 宿主将被监听，并报告当前的播放时间 */
	private VideoHost host;

	/** 每隔一段时间（毫秒）报告一次时间进度 */
	private static final int CALLBACK_POLLING_FREQUENCY = 1000;

	/** UI Thread的Looper循环开启 */
	Handler callbackHandler;

	/** ProgressThread Thread的Looper循环开启 */
	volatile Handler loopHandler;

	/** 通知播放进度数据 */
	List<VideoPlayerListener> listeners;

	/** 标志是否已报告开始播放 */
	boolean hasReportedStart;

//----------------------------------------------------------------------------------------------

	public ProgressThread(VideoHost host, List<VideoPlayerListener> listeners) 
	{
		this.host = host;
		this.listeners = listeners;

		// The callback handler built next uses the constructing thread's Looper, so the listener
		// callbacks run on that thread.
		setName("TVASTVideoProgressThread");

		// 定义当回到主线程时，执行的回调
		// 通知所有注册的VideoPlayerListener当前进度
		callbackHandler = new Handler(new Handler.Callback() 
		{
			@Override
			public final boolean handleMessage(Message msg) 
			{
				boolean handled = true;
				switch (msg.what) 
				{
					case 1:// 进度更新时
						int progressInSec = msg.arg1;
						int durationInSec = msg.arg2;
						for (VideoPlayerListener listener : listeners) 
						{
							listener.onProgressUpdate(progressInSec, durationInSec);
						}
						// Fires onPlaybackPrepared once, at the first report above zero seconds; a
						// position under 1000 ms truncates to 0 and does not count.
						if(!hasReportedStart && progressInSec > 0)
						{
							hasReportedStart = true;
							for (VideoPlayerListener listener : listeners)
							{
								listener.onPlaybackPrepared();
							}
						}
						break;
					default:
						handled = false;//非本类的消息
				}
				return handled;
			}
		});
	}

//----------------------------------------------------------------------------------------------

    @Override
    public final void run() 
	{
		Looper.prepare();
		// loopHandler is volatile because another thread waits for it to become non-null before
		// sending message 2.
		loopHandler = new Handler(new Handler.Callback() 
		{
			@Override
			public final boolean handleMessage(Message msg) 
			{
				return handleProgressMessage(msg);
			}

		});
		loopHandler.sendEmptyMessage(1);
		Looper.loop();
	}

//----------------------------------------------------------------------------------------------

	/**
	 * 处理进度线程消息：
	 * 1 - 正在播放时报告当前进度，并在{@link #CALLBACK_POLLING_FREQUENCY}Ms后再次检查；
	 * 2 - 停止轮询并退出Looper。
	 */
	protected final boolean handleProgressMessage(Message message) 
	{
		boolean handled = true;	// 默认处理消息
		switch (message.what) 	// 根据不同的消息类型做响应的处理
		{

			case 1:
				try 
				{
					if (host.getVideoView().isPlaying()) 
					{
						// Integer division truncates: 65400 ms of 120000 ms is sent as arg1=65 and
						// arg2=120. Nothing is sent while the view is not playing.
						callbackHandler.sendMessage(Message.obtain(callbackHandler, 1,
								host.getVideoView().getCurrentPosition() / 1000,
								host.getVideoView().getDuration() / 1000));
					}
				} 
				catch (IllegalStateException ignored) { }
				// The next poll is queued whether the view played, paused or threw, so polling
				// goes on until message 2.
				loopHandler.sendEmptyMessageDelayed(1, CALLBACK_POLLING_FREQUENCY);
				break;
			case 2:
				// Clears any queued poll before the Looper quits.
				loopHandler.removeCallbacksAndMessages(null);
				Looper.myLooper().quit();
				break;
			default:
				handled = false;	// 非本类的消息
		}
		return handled;
	}
	
//----------------------------------------------------------------------------------------------

}
