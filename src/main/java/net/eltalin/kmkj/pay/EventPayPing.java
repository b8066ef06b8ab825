/*
 * Connects a payment request from the JS layer to Ping++. perform passes non-empty JS params and
 * the JS callback to pay. pay checks isWeChatInstall, registers this object on the dispatch bus
 * and starts Pingpp.createPayment with the params. The bus later delivers a result string to
 * onPayResult, which answers the callback and unregisters.
 */
package net.eltalin.kmkj.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.eros.framework.manager.ManagerFactory;
import com.eros.framework.manager.impl.dispatcher.DispatchEventManager;
import com.eros.framework.model.WeexEventBean;
import com.eros.framework.utils.JsPoster;
import com.eros.widget.utils.BaseCommonUtil;
import com.eros.wxbase.EventGate;
import com.pingplusplus.android.Pingpp;
import com.squareup.otto.Subscribe;
import com.taobao.weex.bridge.JSCallback;

/**
 * 描述：ping++ 支付网关
 */

public class EventPayPing extends EventGate {
    /**
     * Kept from pay so that onPayResult, which arrives later through the bus, answers the same JS
     * caller.
     */
    private JSCallback mCallback;

    @Override
    public void perform(Context context, WeexEventBean event) {
        String params = event.getJsParams();
        // Null or empty params end here: nothing registers and the callback is never invoked.
        if (!TextUtils.isEmpty(params)) {
            pay(params, context, event.getJscallback());
        }
    }

    public void pay(String params, Context context, JSCallback callback){
        mCallback = callback;
        if(BaseCommonUtil.isWeChatInstall(context)){
            ManagerFactory.getManagerService(DispatchEventManager.class).getBus().register(this);
            // Casts context to Activity, so perform must receive an Activity context or this
            // throws ClassCastException.
            Pingpp.createPayment((Activity) context, params);//创建订单支付
        }else {
            JsPoster.postFailed("请先安装微信客户端", mCallback);
        }
    }
    @Subscribe
    public void OnEvent(Intent data){

    }
    @Subscribe
    public void onPayResult(String result) {
        if(mCallback != null){
            // fail, cancel and invalid map to 0 and success maps to 1; any other string leaves the
            // callback uninvoked, but the unregister below still runs.
            if("fail".equals(result) || "cancel".equals(result)|| "invalid".equals(result)){
                mCallback.invoke(0);
            }else if("success".equals(result)){
                mCallback.invoke(1);
            }
        }
        ManagerFactory.getManagerService(DispatchEventManager.class).getBus().unregister(this);
    }
}
