/*
 * Requests a given number of ads for a placement and hands them to the listener as a list of
 * JYNativeMediaAdData for the caller to place. loadAD builds the request body on the calling
 * thread, then runs the encrypted POST and parsing in a ThreadPoolSingleton task. Failures are
 * reported through myHandler on the main looper. On success returnAd wraps every bid of the first
 * seat bid and calls the listener from that same pool task, not through the main thread.
 */
package com.alrizo.jysdk.adv.content;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alrizo.jysdk.Constant;
import com.alrizo.jysdk.adv.AdvError;
import com.alrizo.jysdk.adv.nativ.JYNativeMediaAdData;
import com.alrizo.jysdk.bean.AdvBean;
import com.alrizo.jysdk.factory.BeanFactory;
import com.alrizo.jysdk.factory.MessageFactory;
import com.alrizo.jysdk.network.API;
import com.alrizo.jysdk.singleton.HttpSingleton;
import com.alrizo.jysdk.singleton.ThreadPoolSingleton;
import com.alrizo.jysdk.util.BeanUtils;
import com.alrizo.jysdk.util.JyLog;
import com.alrizo.jysdk.util.RequestParamsFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class JYContentAD {
    //广告数据
    private volatile AdvBean mAdvData;

    private final Activity mActivity;
    private final String mPosId;
    private final JyContentAdListener mListener;

    public JYContentAD(Activity activity,String posId,JyContentAdListener listener){
        this.mActivity=activity;
        this.mPosId=posId;
        this.mListener=listener;
    }

    /**
     * Only MESSAGE_ERROR is handled; a message without an AdvError falls back to a generic unknown
     * error.
     */
    private Handler myHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case Constant.Message.MESSAGE_ERROR:
                    AdvError error = new AdvError("UNKNOW", Constant.ERROR_UN_KNOW);
                    if (msg.obj != null) {
                        error = (AdvError) msg.obj;
                    }
                    mListener.onError(error);
                    break;
            }
        }
    };

    /**
     * 加载广告，获取已经关联的广告素材，由开发者自由投放
     */
    public void loadAD(){
        // Requests a single ad.
        loadAD(1);
    }

    /**
     * count goes to the request body builder as the number of ads wanted; the last argument is
     * always null here.
     */
    public void loadAD(int count){
        final String params = RequestParamsFactory.assemblyBodyADS(mActivity, mPosId,count
        ,null);
        //执行获取网络信息的runnable
        ThreadPoolSingleton.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                try {
                    String result = HttpSingleton.getSingleton().sendBytePostCrypt(API.getSDKURL(), params);
                    // Written on the pool thread and read right after by returnAd in the same
                    // task.
                    mAdvData = BeanFactory.convertAdvBean(result);

                    if (!BeanUtils.checkSplashBean(mAdvData)) {
                        JyLog.e("JYSDK--INTERSTITIAL==> 请求广告失败");
                        AdvError error = new AdvError(Constant.ERROR_GET_AD_FAIL_ERROR, Constant.ERROR_GET_AD_FAIL);
                        Message message = MessageFactory.createAdErrorMessage(error);
                        myHandler.sendMessage(message);
                        return;
                    }

                    returnAd();//回调广告集合给开发者

                } catch (IOException e) {
                    // I/O failures reach the listener as a network error on the main thread.
                    e.printStackTrace();
                    JyLog.e("JYSDK--INTERSTITIAL==> loadAD:" + e.getMessage());

                    AdvError error = new AdvError("网络错误", Constant.ERROR_NETWORK_ERROR);
                    Message message = MessageFactory.createAdErrorMessage(error);
                    myHandler.sendMessage(message);
                }
            }
        });
    }

    /**
     * 返回广告
     */
    private void returnAd(){
        // The bean is checked again before indexing into it; each bid of the first seat bid
        // becomes one item, so a response with three bids yields a list of three.
        if(BeanUtils.checkSplashBean(mAdvData)) {
            List<AdvBean.SeatbidBean.BidBean> data = mAdvData.getSeatbid().get(0).getBid();
            ArrayList<JYNativeMediaAdData> jyAdDatas = new ArrayList<>();
            for (AdvBean.SeatbidBean.BidBean datum : data) {
                jyAdDatas.add(new JYNativeMediaAdData(datum));
            }
            mListener.onContentAdLoaded(jyAdDatas);
        }
    }
}
