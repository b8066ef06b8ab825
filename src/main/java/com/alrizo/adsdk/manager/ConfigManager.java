package com.alrizo.adsdk.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.heytap.msp.mobad.api.InitParams;
import com.heytap.msp.mobad.api.MobAdManager;
import com.heytap.msp.mobad.api.listener.IInitListener;
import com.jd.ad.sdk.JadYunSdk;
import com.jd.ad.sdk.JadYunSdkConfig;
import com.jd.ad.sdk.widget.JadCustomController;
import com.qq.e.comm.managers.GDTADManager;
import com.alrizo.jysdk.JYSDK;
import com.alrizo.jysdk.bean.ConfigBean;
import com.alrizo.jysdk.network.API;
import com.alrizo.jysdk.singleton.HttpSingleton;
import com.alrizo.jysdk.singleton.ThreadPoolSingleton;
import com.alrizo.jysdk.util.JyLog;
import com.vivo.mobilead.manager.VivoAdManager;
import com.vivo.mobilead.util.VOpenLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ConfigManager {
    private volatile ConfigBean mConfigBean;

    public static final String OFFICIAL_DPS_ID = "0";
    public static final String GDT_DPS_ID = "1";
    public static final String BD_DPS_ID = "2";
    public static final String WANGYI_DPS_ID = "3";
    public static final String huawei_DPS_ID = "8";
    public static final String JD_DPS_ID = "7";
    public static final String OPPO_DPS_ID = "5";
    public static final String HUICHUAN_DPS_ID = "6";
    public static final String VIVO_DPS_ID = "9";

    private volatile HashMap<String, ArrayList<ConfigBean.SlotListBean>> map = new HashMap<>();
    private volatile HashMap<String,Integer> mLastAdIndex = new HashMap<>();



    private boolean isInitOppo = false;
    private boolean isInitGDT = false;
    private boolean isInitJD = false;
    private boolean isInitVivo = false;

    public static class Holder {
        public static final ConfigManager INSTANCE = new ConfigManager();
    }

    private ConfigManager() {}

    public static ConfigManager getInstance() {
        return Holder.INSTANCE;
    }

    public void loadConfig() {
        ThreadPoolSingleton.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                try {
                    String resultStr = HttpSingleton.getSingleton().sendBytePostCrypt(API.getConfigURL(), "");
                    mConfigBean = ConfigBean.fromJSON(resultStr);
                    configPosId();
                } catch (Exception e) {
                    JyLog.e("JYSDK--INIT==> fail"+e.getMessage());
                }
            }
        });
    }

    private synchronized void configPosId() {
        List<ConfigBean.SlotListBean> slot_list = mConfigBean.slot_list;
        if (slot_list != null) {
            HashMap<String, ArrayList<ConfigBean.SlotListBean>> newMap = new HashMap<>(map);
            for (ConfigBean.SlotListBean slotListBean : slot_list) {
                if (TextUtils.isEmpty(slotListBean.id)) {
                    continue;
                }
                ArrayList<ConfigBean.SlotListBean> slotListBeans = newMap.get(slotListBean.id);
                if (slotListBeans == null) {
                    slotListBeans = new ArrayList<>();
                } else {
                    slotListBeans = new ArrayList<>(slotListBeans);
                }
                newMap.put(slotListBean.id, slotListBeans);
                slotListBeans.add(slotListBean);
            }
            map = newMap;
        }
    }

    public ArrayList<ConfigBean.SlotListBean> slotListBeans(String posID) {
        return map.get(posID);
    }

    public ConfigBean.SlotListBean getSlotBean(String posId){
        ArrayList<ConfigBean.SlotListBean> slotListBeans = map.get(posId);
        if(slotListBeans == null || slotListBeans.size() == 0){
            return null;
        }
        return slotListBeans.get(0);
    }

    public void initGDT(
            Context context,
            String appid
    ) {
        if (context == null) {
            JyLog.e("JYSDK--INIT==> application is null");
            return;
        }
        if (!isInitGDT) {
            GDTADManager.getInstance().initWith(context, appid);
            isInitGDT = true;
        }
    }

    public void initJD(
            Activity activity,
            String appid
    ){
        if (activity == null) {
            JyLog.e("JYSDK--INIT==> application is null");
            return;
        }
        if (!isInitJD) {
            JadYunSdkConfig build = new JadYunSdkConfig.Builder()
                    .setAppId(appid)
                    .setEnableLog(false)
                    .setCustomController(new JadCustomController() {
                        @Override
                        public String getOaid() {
                            return JYSDK.APP_OAID;
                        }
                    })
                    .build();

            JadYunSdk.init(activity.getApplication(), build);

            isInitJD = true;
        }
    }

    public void initOppo(
            Context context,
            String appid
    ){
        if (context == null) {
            JyLog.e("JYSDK--INIT==> application is null");
            return;
        }
        if (TextUtils.isEmpty(appid)){
            Log.e("jysdk oppo", "initoppo sdk error appid is null");
            return;
        }else {
            if(!isInitOppo){
                InitParams initParams = new InitParams.Builder()
                        .setDebug(false)
                        .build();
                MobAdManager.getInstance().init(context,appid,initParams, new IInitListener() {
                    @Override
                    public void onSuccess() {
                        Log.d("oppo init","success");
                    }

                    @Override
                    public void onFailed(String s) {
                        Log.d("oppo init","oppo init failed:"+s);
                    }
                });
                isInitOppo =true;
            }
        }
    }

    public void initVivo(
            Activity activity,
            String appid
    ){
        if (activity == null) {
            JyLog.e("JYSDK--INIT==> application is null");
            return;
        }
        if (TextUtils.isEmpty(appid)){
            Log.e("jysdk", "initvivo sdk error appid is null");
            return;
        }else {
            if(!isInitVivo){
                VivoAdManager.getInstance().init(activity.getApplication(), appid);
                VOpenLog.setEnableLog(true);
                isInitVivo=true;
            }
        }
    }
}
