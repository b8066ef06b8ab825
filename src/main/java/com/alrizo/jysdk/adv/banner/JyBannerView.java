/*
 * Shows one banner ad inside this FrameLayout and reloads it on a timer. loadAD builds the request
 * body, then fetches and parses the ad in a ThreadPoolSingleton task. On success it posts
 * initBanner to the main thread, which swaps in the first bid's view, adds the close view, reports
 * exposure and arms the refresh tick. Errors reach the listener through myHandler on the main
 * looper. The tick, the lifecycle observer and the close callback all add or remove the same
 * MESSAGE_REFRESH_AD message, so refresh pauses on stop or destroy and resumes on resume only if a
 * load was requested and the banner was not closed.
 */
package com.alrizo.jysdk.adv.banner;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alrizo.jysdk.AdRequest;
import com.alrizo.jysdk.Constant;
import com.alrizo.jysdk.adv.AdvError;
import com.alrizo.jysdk.adv.nativ.JYAdData;
import com.alrizo.jysdk.bean.AdvBean;
import com.alrizo.jysdk.factory.BeanFactory;
import com.alrizo.jysdk.factory.MessageFactory;
import com.alrizo.jysdk.manager.adclick.ADClickManager;
import com.alrizo.jysdk.manager.adclick.AdClickListener;
import com.alrizo.jysdk.manager.adclick.AdvEventManager;
import com.alrizo.jysdk.manager.adview.AdViewManager;
import com.alrizo.jysdk.manager.lifecycle.LifecycleDetector;
import com.alrizo.jysdk.manager.lifecycle.LifecycleListener;
import com.alrizo.jysdk.network.API;
import com.alrizo.jysdk.singleton.HttpSingleton;
import com.alrizo.jysdk.singleton.MainHandler;
import com.alrizo.jysdk.singleton.ThreadPoolSingleton;
import com.alrizo.jysdk.util.BeanUtils;
import com.alrizo.jysdk.util.JyLog;
import com.alrizo.jysdk.util.RequestParamsFactory;

/**
 * 横幅广告
 */
public class JyBannerView extends FrameLayout implements AdClickListener {
    //广告数据
    private volatile AdvBean mAdvData;
    /**
     * Kept so each refresh tick can repeat the last request; it stays null until loadAD runs.
     */
    private AdRequest adRequest;
    private Activity mActivity;
    private String posId;
    /**
     * Delay between refresh ticks in seconds, kept within 30 to 120 by setRefresh; startTimer
     * multiplies it by 1000, so the default 30 gives a 30000 ms delay.
     */
    private int mRefreshTime = 30;//广告刷新时间（秒）

    private BannerAdListener mAdListener;
    /**
     * Set by loadAD and cleared when the close view is clicked; onResume re-arms the timer only
     * while it is true, so a closed banner stays closed after the activity comes back.
     */
    private boolean mLoadAdCalled = false;

    //关闭标志
    private View mCloseView;

    /**
     * initBanner sets this to the banner itself, so ADClickManager treats the whole banner area as
     * the ad.
     */
    private View mAdView;

    //用来处理广告的点击事件
    private ADClickManager mADClickManager;

    //用于错误回调和广告刷新
    private Handler myHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // MESSAGE_ERROR carries an AdvError in obj. If obj is null, a generic 10002 error
                // is reported instead.
                case Constant.Message.MESSAGE_ERROR:
                    AdvError error = new AdvError("UNKNOW", Constant.ERROR_UN_KNOW);
                    if (msg.obj != null) {
                        error = (AdvError) msg.obj;
                    }
                    mAdListener.onError(error);
                    break;
                case Constant.Message.MESSAGE_REFRESH_AD:
                    // MESSAGE_REFRESH_AD is the refresh tick: reload with the last request and re-arm
                    // the timer. A successful load re-arms it again in initBanner, but startTimer
                    // clears any pending tick first, so at most one tick is ever waiting.
                    loadAD(adRequest);
                    startTimer();
                    break;
            }

        }
    };

    /**
     * 创建BannerView对象
     *
     * @param activity bannerview将要展示的Activity
     * @param posId    放置id
     * @param listener BannerView的监听回调
     */
    public JyBannerView(Activity activity, String posId, BannerAdListener listener) {
        super(activity);
        this.mActivity = activity;
        this.posId = posId;
        this.mAdListener = listener;

        // Ties the refresh tick to the activity: the pending tick is removed on stop and destroy
        // and re-armed on resume.
        LifecycleDetector.getInstance().observer(activity, new LifecycleListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResume() {
                JyLog.w("=== resume");
                if (mLoadAdCalled) {
                    startTimer();
                }
            }

            @Override
            public void onStop() {
                JyLog.w("=== stop");
                stopTimer();
            }

            @Override
            public void onDestroy() {
                JyLog.w("=== destory");
                stopTimer();
            }
        });

    }

    /**
     * 加载广告，成功后广告条会自动轮替
     *
     * @param adRequest 广告请求
     */
    public void loadAD(AdRequest adRequest) {
        // Stored before the request is sent, so a later refresh tick reuses this request and
        // onResume knows a load was asked for.
        this.adRequest = adRequest;
        this.mLoadAdCalled = true;

        //组装广告请求参数
        final String params = RequestParamsFactory.assemblyBody(mActivity, posId, adRequest);
        //执行获取网络信息的runnable
        ThreadPoolSingleton.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                try {
                    String result = HttpSingleton.getSingleton().sendBytePostCrypt(API.getSDKURL(), params);

                    JyLog.i(result);

                    // The parsed bean replaces the previous one even when the check below rejects
                    // it, and initBanner reads whichever bean is current when it runs.
                    mAdvData = BeanFactory.convertAdvBean(result);

                    // On a rejected response the listener gets ERROR_GET_AD_FAIL through myHandler
                    // and the current views stay; a tick that started this load has already
                    // re-armed the timer.
                    if (!BeanUtils.checkSplashBean(mAdvData)) {
                        JyLog.e("JYSDK Banner==> 请求广告失败");
                        AdvError error = new AdvError(Constant.ERROR_GET_AD_FAIL_ERROR, Constant.ERROR_GET_AD_FAIL);
                        Message message = MessageFactory.createAdErrorMessage(error);
                        myHandler.sendMessage(message);
                        return;
                    }

                    // Both the receive callback and view building are posted to the main thread
                    // because initBanner changes views.
                    MainHandler.getHandler()
                            .post(new Runnable() {
                                @Override
                                public void run() {
                                    mAdListener.onADReceive();
                                    initBanner();
                                }
                            });
                } catch (Exception e) {
                    // Any exception from the request or parsing, not only I/O, reaches the
                    // listener as a network error.
                    e.printStackTrace();
                    JyLog.e("JYSDK Banner==> loadAD:" + e.getMessage());

                    AdvError error = new AdvError("网络错误", Constant.ERROR_NETWORK_ERROR);
                    Message message = MessageFactory.createAdErrorMessage(error);
                    myHandler.sendMessage(message);
                }
            }
        });
    }

    /**
     * 初始化BannerView
     */
    private void initBanner() {
        try {
            JYAdData jyAdData = new JYAdData();

            // Only the first bid of the first seat bid is shown; an empty list throws into the
            // catch below before removeAllViews, so the old ad stays and startTimer is skipped.
            jyAdData.setBidBean(mAdvData.getSeatbid().get(0).getBid().get(0));

            View adView = AdViewManager.createAdViewFromJyAdData(mActivity, jyAdData);

            // Old children, including the previous close view, are removed first so refreshes
            // don't stack views.
            removeAllViews();

            addView(adView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            mAdView = this;

            mCloseView = AdViewManager.addCloseToFrameLayout(mActivity, this);

            mAdListener.onADExposure();

            AdvEventManager.asyncExposureAdvEvent(mAdvData, mActivity);

            // A new click manager is made for each loaded ad, so clicks are tied to the current
            // bean and close view.
            mADClickManager = new ADClickManager(mActivity, mAdView, mCloseView, mAdvData, this, false);

            // Re-arming here restarts the full delay from the moment the new ad is shown.
            startTimer();//启动刷新计时

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopTimer() {
        myHandler.removeMessages(Constant.Message.MESSAGE_REFRESH_AD);
    }

    private void startTimer() {
        // Clearing first keeps at most one tick queued; two quick loads each call startTimer, but
        // only the last delay survives.
        stopTimer();
        Message mess = Message.obtain();
        mess.what = Constant.Message.MESSAGE_REFRESH_AD;
        myHandler.sendMessageDelayed(mess, mRefreshTime * 1000);
    }

    /**
     * 设置广告刷新的时间
     *
     * @param mill 时间秒数 取值范围30-120秒，小于30秒按30秒计算，大于120秒按照120秒计算；如果设置为0则停止当前的刷新计时
     */
    public void setRefresh(int mill) {
        // Zero removes the pending tick and then goes through the clamp like any other value, so
        // mRefreshTime becomes 30. Other examples: 10 becomes 30, 200 becomes 120 and 45 stays 45.
        if (mill == 0) {
            stopTimer();
        }
        if (mill < 30) {
            mill = 30;
        } else if (mill > 120) {
            mill = 120;
        }
        mRefreshTime = mill;
    }

    /**
     * 停止刷新并移除广告视图
     */
    public void destory() {
        // Removes the pending tick and the children but leaves mLoadAdCalled set, so a later
        // onResume re-arms the timer.
        stopTimer();
        removeAllViews();
    }

    @Override
    public void onAdDownloaded() {

    }

    @Override
    public void onAdDownloadCancel() {

    }

    @Override
    public void onADClicked() {
        mAdListener.onADClicked();
    }

    @Override
    public void onAdCloseClicked() {
        // Clears the views, the load flag and the pending tick, so neither a tick nor onResume
        // brings the banner back until loadAD is called again.
        removeAllViews();
        mLoadAdCalled = false;

        stopTimer();
        mAdListener.onADClosed();
    }
}
