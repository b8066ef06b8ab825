/*
 * Loads and shows a full-screen splash ad with a countdown. The constructor starts a background
 * request, and on success the first bid's first image is downloaded. addViewToContainer then
 * builds the ad views on the main thread, reports exposure and starts a MESSAGE_DISMISS_DELAY
 * message chain that ticks every 300 ms until onADDismissed. Request failures reach the listener
 * either through myHandler's MESSAGE_ERROR case or a direct post to the main handler. The object
 * passes itself to ADClickManager as AdClickListener; those callbacks stop the countdown on some
 * clicks, restart it when a download is cancelled, and dismiss on close or download.
 */
package com.alrizo.jysdk.adv.splash;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrizo.jysdk.Constant;
import com.alrizo.jysdk.R;
import com.alrizo.jysdk.adv.AdvError;
import com.alrizo.jysdk.bean.AdvBean;
import com.alrizo.jysdk.factory.BeanFactory;
import com.alrizo.jysdk.factory.MessageFactory;
import com.alrizo.jysdk.manager.adclick.ADClickManager;
import com.alrizo.jysdk.manager.adclick.AdClickListener;
import com.alrizo.jysdk.manager.adclick.AdvEventManager;
import com.alrizo.jysdk.network.API;
import com.alrizo.jysdk.network.ImageDownloader;
import com.alrizo.jysdk.singleton.HttpSingleton;
import com.alrizo.jysdk.singleton.MainHandler;
import com.alrizo.jysdk.singleton.ThreadPoolSingleton;
import com.alrizo.jysdk.util.AdvErrorUtils;
import com.alrizo.jysdk.util.BeanUtils;
import com.alrizo.jysdk.util.ScreenUtils;
import com.alrizo.jysdk.util.JyLog;
import com.alrizo.jysdk.util.RequestParamsFactory;
import com.alrizo.jysdk.util.ResourceUtils;

import java.io.IOException;
import java.net.URISyntaxException;

public class JySplash implements AdClickListener {

    /**
     * 倒计时消息的标志
     */
    private static final int MESSAGE_DISMISS_DELAY = 0x111;

    /**
     * 回调用的间隔时间
     */
    private static final int CALL_BACK_INTERVAL    = 300;

    private JySplashListener    mAdListener;
    /**
     * Skip button, created once in addViewToContainer; the countdown casts it to TextView, so no
     * tick may run before it exists.
     */
    private View mSkip;


    /**
     * Parsed ad response, written on the worker thread and read later on the main thread by view
     * setup, click handling and the third-party tip check.
     */
    private AdvBean     mAdvData;
    private String mPosId;
    private Activity mActivity;
    private RelativeLayout mAdContainer;


    /**
     * Caller's host container; its width and height at build time size the ad container and image.
     */
    private ViewGroup             mViewGroup;

    /**
     * 默认等待时长
     */
    private int                   mFetchDelay   = 5000;
    /**
     * 当前时间，用来处理倒计时
     */
    private int                   mCurrentTime  = 0;

    private volatile ImageView mSplashView;

    /**
     * 第三方广告提示是否展示
     */
    private int                 isThirdPolicy = 0;

    /**
     * 倒计时的Handler
     */
    private Handler myHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MESSAGE_DISMISS_DELAY:
                    // Each tick re-posts itself with arg1 lowered by 300. With 5000 the ticks
                    // report 4700, 4400 down to 200, and the message carrying 200 takes the else
                    // branch, so dismissal comes after 17 messages, about 5.1 s. The label rounds
                    // to whole seconds: 4700 shows 5, 200 shows 0.
                    if (msg.arg1 > CALL_BACK_INTERVAL) {
                        Message msg2 = Message.obtain();
                        msg2.what = MESSAGE_DISMISS_DELAY;
                        msg2.arg1 = msg.arg1 - CALL_BACK_INTERVAL;
                        myHandler.sendMessageDelayed(msg2, CALL_BACK_INTERVAL);
                        // Saving the remaining time lets timeResume restart the chain from here
                        // after removeMessages has cut it.
                        mCurrentTime = msg.arg1 - CALL_BACK_INTERVAL;
                        mAdListener.onADTick(msg.arg1-CALL_BACK_INTERVAL);
                        ((TextView) mSkip).setText("跳过 " + Math.round((msg.arg1 - CALL_BACK_INTERVAL)/1000f));
                    } else {
                        mAdListener.onADTick(0);
                        mAdListener.onADDismissed();
                    }
                    break;
                // 错误消息
                case Constant.Message.MESSAGE_ERROR: {
                    // Fallback used when the message has no payload; a non-null obj is cast to
                    // AdvError.
                    AdvError advError = new AdvError("UNKNOW",Constant.ERROR_UN_KNOW);
                    if(msg.obj != null){
                        advError = (AdvError)msg.obj;
                    }
                    mAdListener.onError(advError);
                }
                break;
            }
        }
    };

    /**
     * Listener, activity and policy flag are stored before the request starts, because the worker
     * thread and handlers read them; an isThirdPolicy value of 1 enables the third-party tip.
     */
    public JySplash(Activity activity, final ViewGroup containerView,  String mPosId, JySplashListener adListener, int isThirdPolicy) {
        JyLog.v("JYSDK--SPLASH==>" + " init");
        this.mAdListener = adListener;
        this.mPosId = mPosId;
        this.mActivity = activity;
        this.isThirdPolicy = isThirdPolicy;
        initFullScreenImage(activity, containerView);

    }

    /**
     * 初始化展示图片
     *
     * @param activity
     * @param containerView
     */
    private void initFullScreenImage(final Activity activity, ViewGroup containerView) {
        mViewGroup = containerView;
        // The request body is built on the calling thread; the network call, parsing and image
        // download run in the thread pool task below.
        final String params = RequestParamsFactory.assemblyBody(activity, mPosId, null);
        JyLog.e(Constant.TAG.JY_SPLASH + params);
        ThreadPoolSingleton.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                try {
                    final String response = HttpSingleton.getSingleton().sendBytePostCrypt(API.getSDKURL(), params);
                    mAdvData = BeanFactory.convertAdvBean(response);
                    // A failed bean check is routed through myHandler so that onError runs on the
                    // main looper.
                    if(!BeanUtils.checkSplashBean(mAdvData)){
                        JyLog.e(Constant.TAG.JY_SPLASH + "请求广告失败");
                        AdvError error = new AdvError(Constant.ERROR_GET_AD_FAIL_ERROR,Constant.ERROR_GET_AD_FAIL);
                        Message message = MessageFactory.createAdErrorMessage(error);
                        myHandler.sendMessage(message);
                        return;
                    }

                    // Only index 0 is used at each level (seatbid, bid, image), and only after
                    // checkSplashBean has passed.
                    final Bitmap bitmap = ImageDownloader.syncGetImageBitmap(mAdvData.getSeatbid().get(0).getBid().get(0).getImages().get(0).getUrl());
                    // A failed image download is reported on the main handler and returns before
                    // any view is added or the countdown starts.
                    if (bitmap == null) {
                        MainHandler.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                //下载图片失败，通知用户
                                mAdListener.onError(AdvErrorUtils.errorPicLoad());
                            }
                        });
                        return;
                    }
                    MainHandler.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            addViewToContainer(bitmap);
                        }
                    });

                } catch (IOException e) {
                    // Only IOException is caught; the network error is delivered through the
                    // MESSAGE_ERROR case like other request failures.
                    AdvError error = new AdvError("网络错误",Constant.ERROR_NETWORK_ERROR);
                    Message message = MessageFactory.createAdErrorMessage(error);
                    myHandler.sendMessage(message);
                }
            }
        });
    }


    private void screenAdaptation(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            activity.getWindow().setAttributes(lp);
        }
        View decorView = activity.getWindow().getDecorView();
        int option = View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(option);
        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
        window.setAttributes(params);
    }


    /**
     * The click is forwarded first; then the first bid's links are checked in the order deeplink,
     * android_url, click_url to decide whether the countdown stops.
     */
    @Override
    public void onADClicked() {
        mAdListener.onADClicked();

        // Any exception from the bid lookup is swallowed, which leaves the countdown running.
        try {
            AdvBean.SeatbidBean.BidBean bidBean = mAdvData.getSeatbid().get(0).getBid().get(0);
            if(!TextUtils.isEmpty(bidBean.getDeeplink_url())){
                try {
                    Intent intent = Intent.parseUri(bidBean.getDeeplink_url(),0);
                    // If the deeplink resolves to an installed activity the countdown stops.
                    // Otherwise it stops unless clicktype is 4, so a download-type ad keeps
                    // counting down.
                    ResolveInfo resolveInfo = mActivity.getPackageManager().resolveActivity(intent, 0);
                    if (resolveInfo != null){
                        myHandler.removeMessages(MESSAGE_DISMISS_DELAY);
                    }else{
                        // 4 为下载类型
                        if(bidBean.getClicktype() != 4){
                            myHandler.removeMessages(MESSAGE_DISMISS_DELAY);
                        }
                    }
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }else if(!TextUtils.isEmpty(bidBean.getAndroid_url())){
                // mCurrentTime stays 0 until the first tick and is positive afterwards, so this
                // branch stops the countdown only once ticking has begun.
                if(mCurrentTime != 0){
                    //开屏广告的一般是会移除handler的
                    myHandler.removeMessages(MESSAGE_DISMISS_DELAY);
                }
            }else{
                // With no deeplink or android_url, a click_url stops the countdown unless
                // clicktype is 4.
                if(!TextUtils.isEmpty(bidBean.getClick_url())) {
                    if(bidBean.getClicktype() != 4){
                        myHandler.removeMessages(MESSAGE_DISMISS_DELAY);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * The chain is removed before dismissing so that no queued tick can call onADDismissed a
     * second time.
     */
    @Override
    public void onAdCloseClicked() {
        myHandler.removeMessages(MESSAGE_DISMISS_DELAY);
        mAdListener.onADDismissed();
    }

    /**
     * A cancelled download restarts the countdown from the saved remaining time.
     */
    @Override
    public void onAdDownloadCancel() {
        timeResume();
    }

    /**
     * Finishing a download ends the splash at once, with the same remove-then-dismiss order as
     * closing.
     */
    @Override
    public void onAdDownloaded() {
        myHandler.removeMessages(MESSAGE_DISMISS_DELAY);
        mAdListener.onADDismissed();
    }

    /**
     * Returns early if a countdown message is already queued, so repeated calls cannot start a
     * second chain. Otherwise it posts one message carrying mCurrentTime: 2600 resumes with ticks
     * at 2300, 2000 and so on, while 0 goes straight to the dismiss branch.
     */
    private void timeResume(){
        if (myHandler.hasMessages(MESSAGE_DISMISS_DELAY)) {
            return;
        }
        Message msg = Message.obtain();
        msg.what = MESSAGE_DISMISS_DELAY;
        msg.arg1 = mCurrentTime;
        myHandler.sendMessageDelayed(msg, CALL_BACK_INTERVAL);
    }


    /**
     * 添加view
     *
     * @param bgBitmap 图片内容
     */
    private void addViewToContainer(final Bitmap bgBitmap) {
        // Posting to the container queues the build on its message queue; the container's width
        // and height at that moment size both the ad container and the image.
        mViewGroup.post(new Runnable() {
            @Override
            public void run() {
                // ad container
                RelativeLayout.LayoutParams adLp = new RelativeLayout.LayoutParams(mViewGroup.getWidth(), mViewGroup.getHeight());
                mAdContainer = new RelativeLayout(mActivity);
                mAdContainer.setLayoutParams(adLp);

                // bg imageview
                mSplashView = new ImageView(mActivity);
                // The image shares the container's params, so FIT_XY stretches the bitmap to
                // exactly the container size.
                mSplashView.setLayoutParams(adLp);
                mSplashView.setScaleType(ImageView.ScaleType.FIT_XY);
                mSplashView.setImageBitmap(bgBitmap);
                // This id is the anchor for the RelativeLayout rules of the skip button, ad label
                // and tip.
                mSplashView.setId(R.id.splash_bg_img);
                mAdContainer.addView(mSplashView);

                // 跳过按钮
                if (mSkip == null) {
                    mSkip = new TextView(mActivity.getApplicationContext());
                    RelativeLayout.LayoutParams rlLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    rlLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.splash_bg_img);
                    rlLayoutParams.setMargins(0, ScreenUtils.dp2px(mActivity, 8), ScreenUtils.dp2px(mActivity, 8), 0);
                    mSkip.setLayoutParams(rlLayoutParams);
                    ((TextView) mSkip).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

                    mSkip.setBackgroundResource(ResourceUtils.getDrawableId(mActivity, "jy_skip_bg"));
                    ((TextView) mSkip).setTextColor(Color.parseColor("#ffffff"));
                    ((TextView) mSkip).setText("跳过 " + (mFetchDelay / 1000));
                    mAdContainer.addView(mSkip);
                }

                //添加广告文字
                TextView adText = new TextView(mActivity.getApplicationContext());
                RelativeLayout.LayoutParams rlLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rlLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.splash_bg_img);
                // Aligned to the image's bottom-right corner, with 8 dp right and 5 dp bottom
                // margins.
                rlLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, R.id.splash_bg_img);
                rlLayoutParams.setMargins(0, 0, ScreenUtils.dp2px(mActivity, 8), ScreenUtils.dp2px(mActivity, 5));
                adText.setLayoutParams(rlLayoutParams);
                adText.setText("广告");
                adText.setTextColor(Color.parseColor("#ffD3D3D3"));
                adText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
                // This id lets the logo be placed directly left of the label.
                adText.setId(R.id.ad_text);


                ImageView logImg = new ImageView(mActivity.getApplicationContext());
                RelativeLayout.LayoutParams rlLayoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                rlLayoutParams2.addRule(RelativeLayout.LEFT_OF, R.id.ad_text);
                rlLayoutParams2.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.splash_bg_img);
                rlLayoutParams2.setMargins(0, 0, 0, ScreenUtils.dp2px(mActivity, 5));
                logImg.setLayoutParams(rlLayoutParams2);
                logImg.setImageBitmap(BitmapFactory.decodeResource(mActivity.getResources(), ResourceUtils.getDrawableId(mActivity, "jy_ad_logo")));

                // The tip is added before the logo and label, so those two are drawn above it
                // where they overlap.
                if(checkShowThirdPolicy()){
                    // 第三方跳转提示
                    TextView adTips = new TextView(mActivity.getApplicationContext());
                    RelativeLayout.LayoutParams adTipsLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    adTipsLP.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.splash_bg_img);
                    adTipsLP.addRule(RelativeLayout.CENTER_HORIZONTAL, R.id.splash_bg_img);
                    adTips.setLayoutParams(adTipsLP);
                    adTipsLP.setMargins(0,0,0,100);
                    adTips.setText("点击跳转至第三方页面 >");
                    adTips.setBackgroundResource(ResourceUtils.getDrawableId(mActivity, "jy_ad_tip_bg"));
                    adTips.setTextColor(Color.parseColor("#ffD3D3D3"));
                    adTips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    mAdContainer.addView(adTips);
                }

                mAdContainer.addView(logImg);
                mAdContainer.addView(adText);
                mViewGroup.addView(mAdContainer);
                // The manager gets the host group, the skip view, the ad data and this object as
                // its AdClickListener; no reference to it is kept here.
                new ADClickManager(mActivity, mViewGroup, mSkip, mAdvData, JySplash.this, true);
                // Exposure is reported and the listener told only after the whole view tree is
                // attached.
                AdvEventManager.asyncExposureAdvEvent(mAdvData,mActivity);
                mAdListener.onADPresent();
                mAdListener.onADExposure();

                // Starts the countdown with the full mFetchDelay; the first tick arrives after 300
                // ms.
                Message msg = Message.obtain();
                msg.what = MESSAGE_DISMISS_DELAY;
                msg.arg1 = mFetchDelay;
                myHandler.sendMessageDelayed(msg, CALL_BACK_INTERVAL);
            }
        });
    }

    /**
     * Returns true only when isThirdPolicy is 1 and the first bid either has a deeplink or has
     * neither deeplink nor android_url. A bid with only an android_url gets no tip, and any
     * exception during lookup yields false.
     */
    private boolean checkShowThirdPolicy() {
        boolean showTip = false;
        try {
            AdvBean.SeatbidBean.BidBean bidBean = mAdvData.getSeatbid().get(0).getBid().get(0);
            boolean needShow = false;
            if(!TextUtils.isEmpty(bidBean.getDeeplink_url())){
                needShow = true;
            }else{
                needShow = TextUtils.isEmpty(bidBean.getAndroid_url());
            }
            showTip = isThirdPolicy == 1 && needShow;
        } catch (Exception e) {

        }
        return showTip;
    }
}
