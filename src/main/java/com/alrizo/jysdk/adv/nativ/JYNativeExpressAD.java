/*
 * Requests native express ads and hands the result to a view manager, or reports an error to the
 * app listener. The request body is built on the caller's thread, then a pool task sends it,
 * parses the response into mAdvData and validates it. Failures go as messages to a main-looper
 * handler that calls onError. Success posts the construction of a PatternAdViewManager to the main
 * thread with the converted seatbid list, size, activity and listener. As a JyAdViewListener, the
 * class also relays click and close events from rendered views to the same listener.
 */
package com.alrizo.jysdk.adv.nativ;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alrizo.adsdk.adv.nativ.ADNativeExpressADListener;
import com.alrizo.adsdk.adv.nativ.ADNativeExpressADView;
import com.alrizo.adsdk.adv.nativ.ADvSize;
import com.alrizo.adsdk.utils.ConvertUtils;
import com.alrizo.jysdk.AdRequest;
import com.alrizo.jysdk.Constant;
import com.alrizo.jysdk.adv.AdvError;
import com.alrizo.jysdk.bean.AdvBean;
import com.alrizo.jysdk.factory.BeanFactory;
import com.alrizo.jysdk.factory.MessageFactory;
import com.alrizo.jysdk.manager.adview.JyAdViewListener;
import com.alrizo.jysdk.manager.adview.PatternAdViewManager;
import com.alrizo.jysdk.network.API;
import com.alrizo.jysdk.singleton.HttpSingleton;
import com.alrizo.jysdk.singleton.MainHandler;
import com.alrizo.jysdk.singleton.ThreadPoolSingleton;
import com.alrizo.jysdk.util.BeanUtils;
import com.alrizo.jysdk.util.JyLog;
import com.alrizo.jysdk.util.RequestParamsFactory;

public class JYNativeExpressAD implements JyAdViewListener {
    private final Activity mActivity;
    private final ADNativeExpressADListener mListener;

    private final String mPosId;
    private final ADvSize mADvSize;

    private AdvBean mAdvData;
    /**
     * Bound to the main looper so onError reaches the listener on the UI thread even though
     * failures are found on a pool thread.
     */
    private Handler myHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // ad error message
                case Constant.Message.MESSAGE_ERROR:
                    // This default is used when the message carries no AdvError payload.
                    AdvError error = new AdvError("UNKNOW", Constant.ERROR_UN_KNOW);
                    if (msg.obj != null) {
                        error = (AdvError) msg.obj;
                    }
                    mListener.onError(error);
                    break;
            }
        }
    };


    public JYNativeExpressAD(Activity activity, ADvSize aDvSize, String posId, ADNativeExpressADListener listener) {
        this.mActivity = activity;
        this.mADvSize = aDvSize;
        this.mPosId = posId;
        this.mListener = listener;
    }

    public void loadAD(int count, AdRequest adRequest) {

        // Built before queuing, on the calling thread, with count passed into the request body.
        final String params = RequestParamsFactory.assemblyBodyADS(mActivity, mPosId, count,adRequest);
        ThreadPoolSingleton.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // This is a blocking network call, so it stays inside the pool task.
                    String result = HttpSingleton.getSingleton().sendBytePostCrypt(API.getSDKURL(), params);
                    // The field keeps the response so the Runnable posted below can read its
                    // seatbid list later.
                    mAdvData = BeanFactory.convertAdvBean(result);

                    // Uses the same check as splash responses. A failing check is reported with
                    // the fetch-failure code, not the network code.
                    if (!BeanUtils.checkSplashBean(mAdvData)) {
                        JyLog.e("JYSDK--nativeExpress==> 请求广告失败");
                        AdvError error = new AdvError(Constant.ERROR_GET_AD_FAIL_ERROR, Constant.ERROR_GET_AD_FAIL);
                        Message message = MessageFactory.createAdErrorMessage(error);
                        myHandler.sendMessage(message);
                    } else {
                        MainHandler.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // Runs on the main thread because it leads to view creation. The
                                // manager gets the listener directly and is not stored.
                                new PatternAdViewManager(ConvertUtils.convertTJYOADData(mAdvData.getSeatbid()), mADvSize, mActivity, mListener);
                            }
                        });
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    JyLog.e("JYSDK Banner==> loadAD:" + e.getMessage());
                    // Every exception in this task, whether from the request, parsing or the
                    // check, is reported with the network error code.
                    AdvError error = new AdvError("网络错误", Constant.ERROR_NETWORK_ERROR);
                    Message message = MessageFactory.createAdErrorMessage(error);
                    myHandler.sendMessage(message);
                }
            }
        });
    }

    /**
     * Accepted and ignored, so a duration set here has no effect on loading.
     */
    public void setMaxVideoDuration(int duration) {
    }

    /**
     * Accepted and ignored, like setMaxVideoDuration.
     */
    public void setVideoPlayPolicy(int videoPlayPolicy) {
    }


    /**
     * Callbacks from rendered views go to the app listener only when one was given.
     */
    @Override
    public void onADClicked(ADNativeExpressADView view) {
        if (mListener != null) {
            mListener.onADClicked(view);
        }
    }

    /**
     * A close tap is reported to the app listener as onADClosed.
     */
    @Override
    public void onAdCloseClicked(ADNativeExpressADView view) {
        if (mListener != null) {
            mListener.onADClosed(view);
        }
    }
}
