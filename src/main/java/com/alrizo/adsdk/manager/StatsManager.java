package com.alrizo.adsdk.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alrizo.jysdk.bean.ConfigBean;
import com.alrizo.jysdk.bean.StatsBean;
import com.alrizo.jysdk.factory.BeanFactory;
import com.alrizo.jysdk.manager.URLReplaceParams;
import com.alrizo.jysdk.network.API;
import com.alrizo.jysdk.singleton.HttpSingleton;
import com.alrizo.jysdk.singleton.ThreadPoolSingleton;
import com.alrizo.jysdk.util.NetworkStateUtils;
import com.alrizo.jysdk.util.PhoneInfoUtils;
import com.alrizo.jysdk.util.RequestParamsFactory;

public class StatsManager {
    private volatile StatsBean statsBean;


    public void reportSDKStats(Activity mActivity,String posId,ConfigBean.SlotListBean slotBean,int type) {
        String params = RequestParamsFactory.assemblyBody(mActivity, posId, null);
        if(statsBean == null){
            ThreadPoolSingleton.getInstance().addTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        String resultStr = HttpSingleton.getSingleton().sendBytePostCrypt(API.getStatsURL() + "&dsp_id=" + slotBean.dsp_id + "&dsp_pos_id=" + slotBean.dsp_pos_id, params);
                        statsBean = BeanFactory.convertStatsBean(resultStr);
                        sendReport(mActivity,type);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }else{
            sendReport(mActivity,type);

        }
    }

    public void reportSDKStats(Activity mActivity,String posId, ConfigBean.SlotListBean slotBean,int type,boolean isCache) {
        String params = RequestParamsFactory.assemblyBody(mActivity, posId, null);
        if(isCache){
            if(statsBean == null){
                ThreadPoolSingleton.getInstance().addTask(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            String resultStr = HttpSingleton.getSingleton().sendBytePostCrypt(API.getStatsURL() + "&dsp_id=" + slotBean.dsp_id + "&dsp_pos_id=" + slotBean.dsp_pos_id, params);
                            statsBean = BeanFactory.convertStatsBean(resultStr);
                            sendReport(mActivity,type);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
            }else{
                sendReport(mActivity,type);

            }
        }else{
            ThreadPoolSingleton.getInstance().addTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        String resultStr = HttpSingleton.getSingleton().sendBytePostCrypt(API.getStatsURL() + "&dsp_id=" + slotBean.dsp_id + "&dsp_pos_id=" + slotBean.dsp_pos_id, params);
                        statsBean = BeanFactory.convertStatsBean(resultStr);
                        sendReport(mActivity,type);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }

    }

    private void sendReport(Context mContext,int type){
        final StatsBean statsBean = this.statsBean;
        if(statsBean != null){
            switch (type){
                case 1:
                    if (statsBean.getCheck_views() != null && statsBean.getCheck_views().size() > 0) {
                        ThreadPoolSingleton.getInstance().addTask(new Runnable() {
                            @Override
                            public void run() {
                                for (String url : statsBean.getCheck_views()) {
                                    HttpSingleton.getSingleton().sendCallbackRequest(commonUrlReplaceParams(mContext).replaceURL(url));
                                }
                            }
                        });
                    }
                    break;
                case 2:
                    if (statsBean.getCheck_clicks() != null && statsBean.getCheck_clicks().size() > 0) {
                        ThreadPoolSingleton.getInstance().addTask(new Runnable() {
                            @Override
                            public void run() {
                                for (String url : statsBean.getCheck_clicks()) {
                                    HttpSingleton.getSingleton().sendCallbackRequest(commonUrlReplaceParams(mContext).replaceURL(url));
                                }
                            }
                        });
                    }
                    break;
                case 3:
                    if(statsBean.getCheck_rewards() != null && statsBean.getCheck_rewards().size() > 0){
                        ThreadPoolSingleton.getInstance().addTask(new Runnable() {
                            @Override
                            public void run() {
                                for(String url: statsBean.getCheck_rewards()){
                                    HttpSingleton.getSingleton().sendCallbackRequest(commonUrlReplaceParams(mContext).replaceURL(url));
                                }
                            }
                        });
                    }
                    break;
            }

        }
    }

    private URLReplaceParams commonUrlReplaceParams(Context context) {
        URLReplaceParams.Builder builder = new URLReplaceParams.Builder()
                .setTS(System.currentTimeMillis() / 1000 + "")  // TS为秒级时间戳
                .setTimestamp(System.currentTimeMillis() + "")
                .setCarrier(PhoneInfoUtils.getOperator())
                .setNetwork(TextUtils.isEmpty(NetworkStateUtils.getNetworkState(context)) ? "UNKNOWN" : NetworkStateUtils.getNetworkState(context))
                .setDeviceLanip(PhoneInfoUtils.getLocalIpAddress());
        return builder.build();
    }
}
