/*
 * Loads and shows an interstitial ad for one placement id by picking among several ad networks:
 * the in-house JyInterstitial, GDT, JD, OPPO and vivo. loadAD fetches the config on the thread
 * pool, then posts back to the main thread. There it groups the slots by id, takes the first slot
 * for mPosId and creates and loads that network's ad. Every network's callbacks are forwarded to
 * one AdInterstitialListener. On a load failure, doConfig drops the failed slot and loads the next
 * one. show, close and destroy then act on whichever network the inherited is_sdk field currently
 * names.
 */
package com.alrizo.adsdk.adv.interstitial;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.heytap.msp.mobad.api.ad.InterstitialAd;
import com.heytap.msp.mobad.api.listener.IInterstitialAdListener;
import com.jd.ad.sdk.imp.JadListener;
import com.jd.ad.sdk.imp.interstitial.JadInterstitial;
import com.jd.ad.sdk.work.JadPlacementParams;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.alrizo.adsdk.adv.ADAbsolute;
import com.alrizo.adsdk.adv.nativ.ADvSize;
import com.alrizo.adsdk.manager.ConfigManager;
import com.alrizo.adsdk.manager.StatsManager;
import com.alrizo.adsdk.utils.ConvertUtils;
import com.alrizo.jysdk.AdRequest;
import com.alrizo.jysdk.Constant;
import com.alrizo.jysdk.JYSDK;
import com.alrizo.jysdk.adv.AdvError;
import com.alrizo.jysdk.adv.interstitial.InterstitialAdListener;
import com.alrizo.jysdk.adv.interstitial.JyInterstitial;
import com.alrizo.jysdk.bean.ConfigBean;
import com.alrizo.jysdk.network.API;
import com.alrizo.jysdk.singleton.HttpSingleton;
import com.alrizo.jysdk.singleton.MainHandler;
import com.alrizo.jysdk.singleton.ThreadPoolSingleton;
import com.alrizo.jysdk.util.JyLog;
import com.alrizo.jysdk.util.PlatformUtils;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAd;
import com.vivo.mobilead.unified.interstitial.UnifiedVivoInterstitialAdListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdInterstitial extends ADAbsolute {
    private final Activity mActivity;
    private final String mPosId;
    private final AdInterstitialListener mAdListener;
    private final ADvSize mADvSize;
    /**
     * One instance per network, each created lazily by its init method. An instance stays null
     * when that network's SDK is absent or its init threw.
     */
    private JyInterstitial mJyInterstitial;
    private UnifiedInterstitialAD mGDTInterstitial;
    private JadInterstitial mJadInterstitial;
    private InterstitialAd mOppoInterstitialAd;
    private UnifiedVivoInterstitialAd mVivoInterstitialAd;
    /**
     * Created at the start of each loadAD before any network is initialised, so the exposure and
     * click callbacks below always find it non-null. Calling a network's init before loadAD would
     * leave it null.
     */
    private StatsManager statsManager;
    /**
     * The ordered fallback slots for mPosId. loadAD points this at the same list object it stored
     * in the grouping map, and doConfig removes entries from it. Element 0 is therefore always the
     * slot now loading or loaded.
     */
    private ArrayList<ConfigBean.SlotListBean> slotList=new ArrayList<>();

    public AdInterstitial(Activity activity, String posId, ADvSize adVSize, AdInterstitialListener listener) {
        mActivity = activity;
        mPosId = posId;
        mAdListener = listener;
        // The converted size is read only by initJD, which passes its width and height to the JD
        // placement.
        mADvSize = ConvertUtils.convertToADVSize(adVSize);
    }

    @Override
    protected void initJY(ConfigBean.SlotListBean slotBeans) {
        // The in-house ad gets mPosId itself, not a dsp_pos_id from the slot. Its callbacks are
        // passed through unchanged and, unlike the other networks, report no stats from here.
        mJyInterstitial=new JyInterstitial(mActivity, mPosId, new InterstitialAdListener() {
            @Override
            public void onADClosed() {
                if (mAdListener != null){
                    mAdListener.onADClosed();
                }
            }

            @Override
            public void onADClicked() {
                if (mAdListener != null){
                    mAdListener.onADClicked();
                }
            }

            @Override
            public void onADExposure() {
                if (mAdListener != null){
                    mAdListener.onADExposure();
                }
            }

            @Override
            public void onADReceive() {
                if (mAdListener != null){
                    mAdListener.onADReceive();
                }
            }

            @Override
            public void onError(AdvError advError) {
                // Only ERROR_GET_AD_FAIL tries the next slot; any other error code goes straight
                // to the listener. When doConfig returns true the error is swallowed, because the
                // fallback network will report its own result.
                if(advError.getCode()==Constant.ERROR_GET_AD_FAIL){
                    if(!doConfig() && mAdListener != null)  mAdListener.onError(advError);
                }else if (mAdListener != null){
                    mAdListener.onError(advError);
                }
            }
        });
    }

    @Override
    protected void initGDT(ConfigBean.SlotListBean slotBeans) {
        // An empty version name means the GDT SDK is not present. The error is reported directly
        // with no fallback, and mGDTInterstitial stays null, so the caller's null check skips
        // loadAD.
        if(TextUtils.isEmpty(JYSDK.getGDTVersionName())) {
            if(mAdListener != null) {
                Log.w(Constant.SDKTAG, "gdt platform not exit");
                mAdListener.onError(PlatformUtils.gdtNoExitError());
            }
        }else {
            // The network's app id from the slot is registered through ConfigManager before the ad
            // object is built. The same order is used for JD, OPPO and vivo.
            ConfigManager.getInstance().initGDT(mActivity, slotBeans.dsp_app_id);
            mGDTInterstitial = new UnifiedInterstitialAD(mActivity, slotBeans.dsp_pos_id, new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {
                    if (mAdListener != null) {
                        mAdListener.onADReceive();
                    }
                }

                @Override
                public void onVideoCached() {

                }

                @Override
                public void onNoAD(AdError adError) {
                    // A failed load first tries the next slot. The listener sees the converted GDT
                    // error only when no fallback slot was left or the fallback threw.
                    if (!doConfig() && mAdListener != null) {
                        mAdListener.onError(ConvertUtils.convertGDTTOAdError(adError));
                    }
                }

                @Override
                public void onADOpened() {

                }

                @Override
                public void onADExposure() {
                    if (mAdListener != null) {
                        mAdListener.onADExposure();
                    }
                    // Exposure is reported to StatsManager with 1 and clicks with 2, against both
                    // mPosId and the slot that served the ad. Every network handler in this class
                    // follows the same convention.
                    statsManager.reportSDKStats(mActivity, mPosId, slotBeans, 1);
                }

                @Override
                public void onADClicked() {
                    if (mAdListener != null) {
                        mAdListener.onADClicked();
                    }
                    statsManager.reportSDKStats(mActivity, mPosId, slotBeans, 2);
                }

                @Override
                public void onADLeftApplication() {

                }

                @Override
                public void onADClosed() {
                    if (mAdListener != null) {
                        mAdListener.onADClosed();
                    }
                }

            });
        }
    }

    @Override
    protected void initJD(ConfigBean.SlotListBean slotBeans){
        if(TextUtils.isEmpty(JYSDK.getJDVersionName())) {
            if(mAdListener != null) {
                Log.w(Constant.SDKTAG, "jd platform not exit");
                mAdListener.onError(PlatformUtils.jdNoExitError());
            }
        }else {
            ConfigManager.getInstance().initJD(mActivity, slotBeans.dsp_app_id);
            // Deep links are enabled, and the size comes from the converted mADvSize. The slot's
            // dsp_pos_id becomes the JD placement id.
            JadPlacementParams placementParams = new JadPlacementParams.Builder()
                    .setPlacementId(slotBeans.dsp_pos_id)
                    .setSize(mADvSize.getWidth(), mADvSize.getHeight())
                    .setSupportDeepLink(true)
                    .build();
            // A new JadInterstitial replaces any earlier one each time initJD runs. loadAD and
            // doConfig rely on this to rebuild JD from the current slot.
            mJadInterstitial = new JadInterstitial(mActivity, placementParams, new JadListener() {
                @Override
                public void onAdLoadSuccess() {

                }

                @Override
                public void onAdLoadFailed(int code, String msg) {
                    if (!doConfig() && mAdListener != null) {
                        mAdListener.onError(new AdvError("jd loadfailed:" + msg, code));
                    }
                }

                // For JD, onADReceive is sent on render success, not on load success, so the
                // listener hears of the ad only once it has rendered.
                @Override
                public void onAdRenderSuccess(View view) {
                    if (mAdListener != null) {
                        mAdListener.onADReceive();
                    }
                }

                @Override
                public void onAdRenderFailed(int code, String msg) {

                }

                @Override
                public void onAdClicked() {
                    if (mAdListener != null) {
                        mAdListener.onADClicked();
                    }
                    statsManager.reportSDKStats(mActivity, mPosId, slotBeans, 2);
                }

                @Override
                public void onAdExposure() {
                    if (mAdListener != null) {
                        mAdListener.onADExposure();
                    }
                    statsManager.reportSDKStats(mActivity, mPosId, slotBeans, 1);
                }

                @Override
                public void onAdDismissed() {
                    if (mAdListener != null) {
                        mAdListener.onADClosed();
                    }
                }
            });
        }
    }

    @Override
    protected void initOppo(ConfigBean.SlotListBean slotBeans) {
        // Any exception from the OPPO SDK setup is caught and reported with ERROR_OPPO_ERROR
        // instead of reaching the config-handling runnable.
        try {
            if(TextUtils.isEmpty(JYSDK.getOPPOVersionName())) {
                if(mAdListener != null) {
                    Log.w(Constant.SDKTAG, "oppo platform not exit");
                    mAdListener.onError(PlatformUtils.oppoNoExitError());
                }
            }else {
                ConfigManager.getInstance().initOppo(mActivity, slotBeans.dsp_app_id);
                mOppoInterstitialAd=new InterstitialAd(mActivity, slotBeans.dsp_pos_id);
                mOppoInterstitialAd.setAdListener(new IInterstitialAdListener() {
                    @Override
                    public void onAdReady() {
                        if (mAdListener != null){
                            mAdListener.onADReceive();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        if (mAdListener != null){
                            mAdListener.onADClosed();
                        }
                    }

                    @Override
                    public void onAdShow() {
                        if (mAdListener != null){
                            mAdListener.onADExposure();
                        }
                        statsManager.reportSDKStats(mActivity, mPosId, slotBeans, 1);
                    }

                    @Override
                    public void onAdFailed(String s) {

                    }

                    // Of the two failure overloads, only this one, which has a code, triggers the
                    // fallback or forwards the error.
                    @Override
                    public void onAdFailed(int code, String message) {
                        if (!doConfig() && mAdListener != null){
                            mAdListener.onError(new AdvError(message, code));
                        }
                    }

                    @Override
                    public void onAdClick() {
                        if (mAdListener != null){
                            mAdListener.onADClicked();
                        }
                        statsManager.reportSDKStats(mActivity, mPosId, slotBeans, 2);
                    }
                });
            }
        } catch (Exception e) {
            if (mAdListener != null){
                mAdListener.onError(new AdvError("OPPO SDK ERROR"+e.getLocalizedMessage(),Constant.ERROR_OPPO_ERROR));
            }
        }
    }

    @Override
    protected void initVivo(ConfigBean.SlotListBean slotBeans) {

        // As with OPPO, exceptions from creating the vivo ad are turned into an error on the
        // listener, and mVivoInterstitialAd stays null.
        try {
            if(TextUtils.isEmpty(JYSDK.getVivoVersionName())) {
                if(mAdListener != null) {
                    Log.w(Constant.SDKTAG, "vivo platform not exit");
                    mAdListener.onError(PlatformUtils.vivoNoExitError());
                }
            }else {
                ConfigManager.getInstance().initVivo(mActivity, slotBeans.dsp_app_id);
                AdParams.Builder builder = new AdParams.Builder(slotBeans.dsp_pos_id);
                // Only the slot's dsp_pos_id goes into the vivo AdParams; no other parameters are
                // set.
                mVivoInterstitialAd = new UnifiedVivoInterstitialAd(mActivity, builder.build(),
                        new UnifiedVivoInterstitialAdListener() {

                            @Override
                            public void onAdReady() {
                                if (mAdListener != null){
                                    mAdListener.onADReceive();
                                }
                            }

                            @Override
                            public void onAdFailed(VivoAdError vivoAdError) {
                                // The vivo message gets a fixed prefix and keeps vivo's own error
                                // code.
                                if (!doConfig() && mAdListener != null){
                                    mAdListener.onError(new AdvError("kestrel_vivo:"+vivoAdError.getMsg(), vivoAdError.getCode()));
                                }
                            }

                            @Override
                            public void onAdClick() {
                                if (mAdListener != null){
                                    mAdListener.onADClicked();
                                }
                                statsManager.reportSDKStats(mActivity, mPosId, slotBeans, 2);
                            }

                            @Override
                            public void onAdShow() {
                                if (mAdListener != null){
                                    mAdListener.onADExposure();
                                }
                                statsManager.reportSDKStats(mActivity, mPosId, slotBeans, 1);

                            }

                            @Override
                            public void onAdClose() {
                                if (mAdListener != null){
                                    mAdListener.onADClosed();
                                }
                            }

                        });
            }
        } catch (Exception e) {
            if (mAdListener != null){
                mAdListener.onError(new AdvError("OPPO SDK ERROR"+e.getLocalizedMessage(),Constant.ERROR_OPPO_ERROR));
            }
        }

    }

    /**
     * Config is fetched only while is_sdk is empty, which is the first call or a call after config
     * failed. Once a network has been chosen, later calls reload that network's existing instance
     * and skip the fetch. The adRequest is used only by the in-house ad.
     */
    public void loadAD(AdRequest adRequest) {
        // Without a placement id nothing can be matched, so the listener gets the "no config"
        // error and nothing is loaded.
        if (mPosId == null){
            configError();
            return;
        }
        statsManager = new StatsManager();
        if(TextUtils.isEmpty(is_sdk)){
            ThreadPoolSingleton.getInstance().addTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The network call runs on a pool thread. Any exception it throws lands in
                        // the catch below, which posts configError to the main thread.
                        final String decrypt= HttpSingleton.getSingleton().sendBytePostCrypt(API.getConfigURL(),"");
                        // The config parsing and all SDK creation run on the main thread via
                        // MainHandler.
                        MainHandler.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                ConfigBean mConfigBean= ConfigBean.fromJSON(decrypt);
                                // Slots are grouped by their id, keeping config order inside each
                                // group. Slots with an empty id are skipped. For example, slots
                                // A(gdt), B(jd), A(jy) give A -> [gdt, jy] and B -> [jd].
                                HashMap<String, ArrayList<ConfigBean.SlotListBean>> configHashMap=new HashMap<>();
                                List<ConfigBean.SlotListBean> slot_lists=mConfigBean.slot_list;
                                if(slot_lists==null){
                                    configError();
                                }else {
                                    for (ConfigBean.SlotListBean lists:slot_lists){
                                        if(!TextUtils.isEmpty(lists.id)){
                                            ArrayList<ConfigBean.SlotListBean> value= configHashMap.get(lists.id);
                                            if(value==null){
                                                value=new ArrayList<>();
                                                configHashMap.put(lists.id,value);
                                            }
                                            value.add(lists);
                                        }
                                    }
                                    // value and slotList are the same list object, so doConfig's
                                    // later removals also change the list this method read.
                                    ArrayList<ConfigBean.SlotListBean> value= configHashMap.get(mPosId);
                                    slotList=configHashMap.get(mPosId);
                                    // A missing or empty group for mPosId counts as a config
                                    // error, just like a missing slot_list.
                                    if(value==null||value.size()==0){
                                        configError();
                                    }else {
                                        ConfigBean.SlotListBean slotBeans=value.get(0);
                                        // is_sdk is taken from the first slot; doConfig moves it
                                        // on with the slot it loads, so show, close and destroy
                                        // dispatch on the type that loaded.
                                        is_sdk=slotBeans.is_sdk;
                                        // Each case creates the instance only if it is missing,
                                        // then loads it if creation succeeded. A failed creation
                                        // has already reported its own error. Unknown types fall
                                        // to the in-house ad.
                                        switch (slotBeans.is_sdk){
                                            case ConfigManager.OFFICIAL_DPS_ID:
                                                if (mJyInterstitial == null) {
                                                    initJY(slotBeans);
                                                }
                                                if (mJyInterstitial != null) {
                                                    mJyInterstitial.loadAD(adRequest);
                                                }
                                                break;
                                            case ConfigManager.GDT_DPS_ID:
                                                if (mGDTInterstitial == null) {
                                                    initGDT(slotBeans);
                                                }
                                                if (mGDTInterstitial != null) {
                                                    mGDTInterstitial.loadAD();
                                                }
                                                break;
                                            case ConfigManager.JD_DPS_ID:
                                                // JD is always re-created from the current slot,
                                                // unlike the other networks, which reuse an existing
                                                // instance.
                                                initJD(slotBeans);
                                                if (mJadInterstitial != null) {
                                                    mJadInterstitial.loadAd();
                                                }
                                                break;
                                            case ConfigManager.OPPO_DPS_ID:
                                                if (mOppoInterstitialAd == null) {
                                                    initOppo(slotBeans);
                                                }
                                                if (mOppoInterstitialAd != null){
                                                    mOppoInterstitialAd.loadAd();
                                                }
                                                break;
                                            case ConfigManager.VIVO_DPS_ID:
                                                if (mVivoInterstitialAd == null) {
                                                    initVivo(slotBeans);
                                                }
                                                if (mVivoInterstitialAd != null){
                                                    mVivoInterstitialAd.loadAd();
                                                }
                                                break;
                                            default:
                                                if (mJyInterstitial == null) {
                                                    initJY(slotBeans);
                                                }
                                                if (mJyInterstitial != null) {
                                                    mJyInterstitial.loadAD(adRequest);
                                                }
                                                break;
                                        }
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {
                        // On a fetch failure is_sdk stays empty, so the next loadAD fetches the
                        // config again.
                        JyLog.e("JYSDK--INIT==> fail" + e.getMessage());
                        MainHandler.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                configError();
                            }
                        });
                    }
                }
            });
        }else {
            // This reload path never creates a missing instance, except for JD. A null in-house or
            // OPPO ad is only logged, and a null GDT or vivo ad is skipped silently, so no
            // callback reaches the listener in those cases.
            switch (is_sdk){
                case ConfigManager.OFFICIAL_DPS_ID:
                    if (mJyInterstitial == null) {
                        Log.e("Kestrel","Kestrel interstitial is null");
                    }else {
                        mJyInterstitial.loadAD(adRequest);
                    }
                    break;
                case ConfigManager.GDT_DPS_ID:
                    if (mGDTInterstitial != null) {
                        mGDTInterstitial.loadAD();
                    }
                    break;
                case ConfigManager.OPPO_DPS_ID:
                    if (mOppoInterstitialAd == null) {
                        Log.e("Kestrel","Oppo interstitial is null");
                    }else {
                        mOppoInterstitialAd.loadAd();
                    }
                    break;
                case ConfigManager.VIVO_DPS_ID:
                    if (mVivoInterstitialAd != null){
                        mVivoInterstitialAd.loadAd();
                    }
                    break;
                case ConfigManager.JD_DPS_ID:
                    // JD is rebuilt from slotList's head, which after fallbacks is the last slot
                    // that was tried. An empty list loads nothing.
                    if(slotList.size()>0){
                        ConfigBean.SlotListBean slotBeans=slotList.get(0);
                        initJD(slotBeans);
                        if (mJadInterstitial != null) {
                            mJadInterstitial.loadAd();
                        }
                    }
                    break;
                default:
                    if (mJyInterstitial == null) {
                        Log.e("Kestrel","Kestrel interstitial is null");
                    }else {
                        mJyInterstitial.loadAD(adRequest);
                    }
                    break;
            }
        }
    }

    /**
     * Convenience overload; the in-house ad then loads with a null AdRequest.
     */
    public void loadAD() {
        loadAD(null);
    }

    public void show() {
        // Calling show before any config has been applied yields the "no config" error, not a
        // silent no-op.
        if(mPosId==null||TextUtils.isEmpty(is_sdk)){
            configError();
            return;
        }
        // The branch follows is_sdk, which doConfig moves on as it falls back. So show targets the
        // network that was last asked to load, whether or not its ad has arrived.
        switch (is_sdk){
            case ConfigManager.OFFICIAL_DPS_ID:
                if(mJyInterstitial==null){
                    Log.e("Kestrel","Kestrel interstitial is null");
                }else {
                    mJyInterstitial.show();
                }
                break;
            case ConfigManager.GDT_DPS_ID:
                if (mGDTInterstitial != null) {
                    mGDTInterstitial.show();
                }
                break;
            case ConfigManager.OPPO_DPS_ID:
                if(mOppoInterstitialAd==null){
                    Log.e("Kestrel","Oppo interstitial is null");
                }else {
                    mOppoInterstitialAd.showAd();
                }
                break;
            case ConfigManager.VIVO_DPS_ID:
                if (mVivoInterstitialAd != null){
                    mVivoInterstitialAd.showAd();
                }
                break;
            case ConfigManager.JD_DPS_ID:
                if (mJadInterstitial != null) {
                    mJadInterstitial.showInterstitialAd(mActivity);
                }
                break;
            default:
                if(mJyInterstitial==null){
                    Log.e("Kestrel","Kestrel interstitial is null");
                }else {
                    mJyInterstitial.show();
                }
                break;
        }

    }

    public void close() {
        // Unlike show, close and destroy return silently when no config has been applied.
        if(mPosId==null||TextUtils.isEmpty(is_sdk)){
            return;
        }
        // JD and vivo have no close call here, so close does nothing for them.
        switch (is_sdk){
            case ConfigManager.OFFICIAL_DPS_ID:
                mJyInterstitial.close();
                break;
            case ConfigManager.GDT_DPS_ID:
                if (mGDTInterstitial != null) {
                    mGDTInterstitial.close();
                }
                break;
            case ConfigManager.JD_DPS_ID:
                break;
            case ConfigManager.OPPO_DPS_ID:
                if (mOppoInterstitialAd != null){
                    mOppoInterstitialAd.closePopupWindow();
                }
                break;
            case ConfigManager.VIVO_DPS_ID:
                break;
            default:
                mJyInterstitial.close();
                break;
        }

    }

    /**
     * Each network's own release call runs only on a non-null instance. Types without their own
     * case go to the in-house ad.
     */
    public void destroy() {
        if(mPosId==null||TextUtils.isEmpty(is_sdk)){
            return;
        }
        switch (is_sdk){
            case ConfigManager.OFFICIAL_DPS_ID:
                if(mJyInterstitial!=null){
                    mJyInterstitial.destroy();
                }
                break;
            case ConfigManager.GDT_DPS_ID:
                if (mGDTInterstitial != null) {
                    mGDTInterstitial.destroy();
                }
                break;
            case ConfigManager.JD_DPS_ID:
                if (mJadInterstitial != null) {
                    mJadInterstitial.destroy();
                }
                break;
            case ConfigManager.OPPO_DPS_ID:
                if (mOppoInterstitialAd != null){
                    mOppoInterstitialAd.destroyAd();
                }
                break;
            default:
                if(mJyInterstitial!=null){
                    mJyInterstitial.destroy();
                }
                break;
        }
    }

    /**
     * Used for every configuration failure. It always carries ERROR_CONFIG_ERROR and the "no
     * config" message.
     */
    @Override
    protected void configError() {
        if (mAdListener != null) {
            mAdListener.onError(new AdvError("no config", Constant.ERROR_CONFIG_ERROR));
        }
    }

    // Falls back to the next configured slot; returns false when no fallback is left.
    private boolean doConfig(){
        // Stays false on the early returns. Only a fallback that reaches the load switch without
        // throwing returns true.
        boolean isConfig=false;
        try {
            // With one slot or fewer there is nothing to fall back to. For example, with [gdt, jd,
            // jy] a GDT failure leaves [jd, jy] and loads JD, a JD failure leaves [jy] and loads
            // the in-house ad, and an in-house failure then returns false, so the error reaches
            // the listener.
            if(slotList.size()<=1) return isConfig;
            // The failed slot at the head is dropped for good, so each slot is tried at most once
            // per config fetch.
            slotList.remove(0);
            ConfigBean.SlotListBean slotBeans=slotList.get(0);
            // A null slot or one with an empty id ends the fallback, even if more slots follow it.
            if(slotBeans==null|| TextUtils.isEmpty(slotBeans.id)){
                Log.w("kestrel", "config not loaded, or mPosId is not avaiable");
                return isConfig;
            }
            int mode;
            String type=slotBeans.is_sdk;
            // is_sdk is updated before loading, so show, close, destroy and a later loadAD all
            // target the fallback network.
            is_sdk=type;
            // The string type is first mapped to an int mode, and the second switch loads by that
            // mode. Any unknown type maps to -1 and uses the in-house ad.
            switch (type) {
                case ConfigManager.OFFICIAL_DPS_ID:
                    mode = 1;
                    break;
                case ConfigManager.GDT_DPS_ID:
                    mode = 3;
                    break;
                case ConfigManager.JD_DPS_ID:
                    mode = 2;
                    break;
                case ConfigManager.VIVO_DPS_ID:
                    mode = 4;
                    break;
                case ConfigManager.OPPO_DPS_ID:
                    mode = 0;
                    break;
                default:
                    mode = -1;
                    break;
            }
            // Instances that already exist are reused, so the new slot's app and pos id only take
            // effect for a platform that was not created yet. JD and GDT are the exceptions and are
            // always rebuilt from the new slot.
            switch (mode) {
                // The fallback load passes a null AdRequest to the in-house ad, even if the first
                // load had one.
                case 1:
                    if (mJyInterstitial == null) {
                        initJY(slotBeans);
                    }
                    if (mJyInterstitial != null) {
                        mJyInterstitial.loadAD(null);
                    }
                    break;
                case 2:
                    initJD(slotBeans);
                    if (mJadInterstitial != null) {
                        mJadInterstitial.loadAd();
                    }
                    break;
                case 3:
                    // Clearing the field makes the following null check always pass, so GDT is
                    // re-created from this slot's app and pos ids.
                    mGDTInterstitial = null;
                    if (mGDTInterstitial == null) {
                        initGDT(slotBeans);
                    }
                    if (mGDTInterstitial != null) {
                        mGDTInterstitial.loadAD();
                    }
                    break;
                case 0:
                    if (mOppoInterstitialAd == null) {
                        initOppo(slotBeans);
                    }
                    if (mOppoInterstitialAd != null) {
                        mOppoInterstitialAd.loadAd();
                    }
                    break;
                case 4:
                    if (mVivoInterstitialAd == null) {
                        initVivo(slotBeans);
                    }
                    if (mVivoInterstitialAd != null) {
                        mVivoInterstitialAd.loadAd();
                    }
                    break;
                default:
                    if (mJyInterstitial == null) {
                        initJY(slotBeans);
                    }
                    if (mJyInterstitial != null) {
                        mJyInterstitial.loadAD(null);
                    }
                    break;
            }
        }catch (Exception exception){
            // Any exception during the fallback, including from an SDK call, is logged and
            // reported as no fallback. The caller then forwards the original error.
            JyLog.e("fallback slot failed: " + exception.getMessage());
            return false;
        }
        // True means a fallback load was started; its outcome arrives later through that network's
        // callbacks.
        return true;

    }
}
