/*
 * Loads and shows a rewarded video ad for one placement id, picking among several ad SDKs
 * according to a server config. loadAD fetches the config on a pooled background thread, groups
 * its slots by id, and on the main thread builds the SDK object for the first slot matching
 * mPosId, recording that slot's is_sdk so that show and destory later dispatch to the same SDK.
 * Each SDK's callbacks are funnelled into the one AdRewardVideoListener, and on the GDT, Oppo and
 * Vivo paths expose, click and reward events are also reported through StatsManager. When a load
 * fails, doConfig drops the current slot and loads the next one, so an error reaches the listener
 * only once the slot list runs out. show and destory act on whatever instance a previous loadAD
 * chose.
 */
package com.alrizo.adsdk.adv.rewardVideo;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.heytap.msp.mobad.api.ad.RewardVideoAd;
import com.heytap.msp.mobad.api.listener.IRewardVideoAdListener;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.alrizo.adsdk.adv.ADAbsolute;
import com.alrizo.adsdk.manager.ConfigManager;
import com.alrizo.adsdk.manager.StatsManager;
import com.alrizo.adsdk.utils.ConvertUtils;
import com.alrizo.jysdk.AdRequest;
import com.alrizo.jysdk.Constant;
import com.alrizo.jysdk.JYSDK;
import com.alrizo.jysdk.adv.AdvError;
import com.alrizo.jysdk.adv.rewardvideo.JYRewardVideo;
import com.alrizo.jysdk.adv.rewardvideo.RewardVideoAdListener;
import com.alrizo.jysdk.bean.ConfigBean;
import com.alrizo.jysdk.network.API;
import com.alrizo.jysdk.singleton.HttpSingleton;
import com.alrizo.jysdk.singleton.MainHandler;
import com.alrizo.jysdk.singleton.ThreadPoolSingleton;
import com.alrizo.jysdk.util.JyLog;
import com.alrizo.jysdk.util.PlatformUtils;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAd;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds one instance field per supported SDK; show and destory use only the one selected by
 * is_sdk, though fallback can leave instances built for earlier slots in place.
 */
public class AdRewardVideo extends ADAbsolute {
    private final Activity mActivity;
    private final String mPosId;
    private final AdRewardVideoListener mListener;
    /**
     * Passed to the JY and GDT constructors only; the Oppo and Vivo paths do not use it.
     */
    private boolean mVolumeOn;
    /**
     * Built the first time a slot of the official or an unrecognised type is loaded, then reused
     * by later loads and fallbacks.
     */
    private JYRewardVideo jyRewardVideo;
    /**
     * Unlike the other instances, this one is cleared and rebuilt on every GDT fallback in
     * doConfig.
     */
    private RewardVideoAD gdtRewardVideoAD;
    /** OPPO */
    private RewardVideoAd oppoRewardVideoAd;
    /** Vivo */
    private UnifiedVivoRewardVideoAd vivoRewardVideoAd;


    /** add report */
    private StatsManager statsManager;
    /**
     * Slots configured for mPosId in config order, with the head being the slot in use; loadAD
     * replaces it with the list from the config map (null when no slot matches), and doConfig
     * shortens it from the front.
     */
    private ArrayList<ConfigBean.SlotListBean> slotList = new ArrayList<>();

    /**
     * mVolumeOn is set only by the constructors, so it has to be chosen before loadAD builds an
     * SDK object.
     */
    public AdRewardVideo(Activity activity, String posId, AdRewardVideoListener adListener, boolean volumeOn) {
        this.mActivity = activity;
        this.mPosId = posId;
        this.mListener = adListener;
        this.mVolumeOn = volumeOn;
    }

    /**
     * Defaults to volume on.
     */
    public AdRewardVideo(Activity activity, String posId, AdRewardVideoListener adListener) {
        this(activity, posId, adListener, true);
    }

    /**
     * Only builds the instance; the caller then calls loadAD on it. Callbacks are forwarded
     * unchanged, and unlike the GDT, Oppo and Vivo paths no stats are reported here.
     */
    @Override
    protected void initJY(final ConfigBean.SlotListBean slotBean) {
        // The JY ad is identified by mPosId rather than the slot's dsp_pos_id, so slotBean is not
        // read on this path.
        jyRewardVideo = new JYRewardVideo(mActivity, mPosId, new RewardVideoAdListener() {
            @Override
            public void onADLoad() {
                if (mListener != null) {
                    mListener.onADLoad();
                }
            }

            @Override
            public void onVideoCached() {
                if (mListener != null) {
                    mListener.onVideoCached();
                }
            }

            @Override
            public void onADShow() {
                if (mListener != null) {
                    mListener.onADShow();
                }
            }

            @Override
            public void onADExpose() {
                if (mListener != null) {
                    mListener.onADExpose();
                }
            }

            @Override
            public void onReward() {
                if (mListener != null) {
                    mListener.onReward();
                }
            }

            @Override
            public void onADClick() {
                if (mListener != null) {
                    mListener.onADClick();
                }
            }

            @Override
            public void onVideoComplete() {
                if (mListener != null) {
                    mListener.onVideoComplete();
                }
            }

            @Override
            public void onADClose() {
                if (mListener != null) {
                    mListener.onADClose();
                }
            }

            @Override
            public void onError(AdvError advError) {
                if (mListener != null) {
                    // Only a get-ad failure tries the next slot; any other error code goes
                    // straight to the listener. When doConfig returns true the next slot has
                    // started loading, so this error is held back and the listener hears from that
                    // slot instead.
                    if (advError.getCode() == Constant.ERROR_GET_AD_FAIL) {
                        if (!doConfig()) {
                            mListener.onError(advError);
                        }
                    } else {
                        mListener.onError(advError);
                    }
                }
            }
        }, mVolumeOn);
    }

    @Override
    protected void initGDT(final ConfigBean.SlotListBean slotBean) {
        // An empty version name is treated as the GDT platform being absent; the listener gets an
        // error and gdtRewardVideoAD stays null, which makes the callers skip loadAD.
        if (TextUtils.isEmpty(JYSDK.getGDTVersionName())) {
            if (mListener != null) {
                Log.w(Constant.SDKTAG, "gdt platform not exit");
                mListener.onError(PlatformUtils.gdtNoExitError());
            }
        } else {
            // The app id comes from the slot, so the SDK is initialised per slot before the ad
            // object is created.
            ConfigManager.getInstance().initGDT(mActivity, slotBean.dsp_app_id);
            // Unlike the JY path, the GDT object is keyed by the slot's own dsp_pos_id.
            gdtRewardVideoAD = new RewardVideoAD(mActivity, slotBean.dsp_pos_id, new RewardVideoADListener() {
                @Override
                public void onADLoad() {
                    if (mListener != null) {
                        mListener.onADLoad();
                    }
                }

                @Override
                public void onVideoCached() {
                    if (mListener != null) {
                        mListener.onVideoCached();
                    }
                }

                @Override
                public void onADShow() {
                    if (mListener != null) {
                        mListener.onADShow();
                    }
                }

                // Stats code 1 is sent on expose, 2 on click and 3 on reward, here and in the Oppo
                // and Vivo listeners; statsManager is created in loadAD before any SDK object is
                // built, so it is set by the time these fire.
                @Override
                public void onADExpose() {
                    if (mListener != null) {
                        mListener.onADExpose();
                    }
                    //add report
                    statsManager.reportSDKStats(mActivity, mPosId, slotBean, 1);
                }

                /**
                 * 达到激励条件时回调。
                 */
                @Override
                public void onReward(Map<String, Object> map) {
                    if (mListener != null) {
                        mListener.onReward();
                    }
                    //add report
                    statsManager.reportSDKStats(mActivity, mPosId, slotBean, 3);
                }

                @Override
                public void onADClick() {
                    if (mListener != null) {
                        mListener.onADClick();
                    }
                    //add report
                    statsManager.reportSDKStats(mActivity, mPosId, slotBean, 2);
                }

                @Override
                public void onVideoComplete() {
                    if (mListener != null) {
                        mListener.onVideoComplete();
                    }
                }

                @Override
                public void onADClose() {
                    if (mListener != null) {
                        mListener.onADClose();
                    }
                }

                @Override
                public void onError(AdError adError) {
                    if (mListener != null) {
                        // Every GDT error, whatever its code, tries the next slot first; only when
                        // none is left is it converted to an AdvError for the listener.
                        if (!doConfig()) {
                            mListener.onError(ConvertUtils.convertGDTTOAdError(adError));
                        }
                    }
                }
            }, mVolumeOn);
        }
    }

    @Override
    protected void initJD(ConfigBean.SlotListBean slotBean) {
        // JD slots cannot serve rewarded video, so this reports an error without building
        // anything; doConfig still counts such a slot as handled and returns true.
        if (mListener != null) {
            mListener.onError(new AdvError("jd not supported rewardView", Constant.ERROR_CONFIG_ERROR));
        }
    }

    @Override
    protected void initOppo(final ConfigBean.SlotListBean slotBean) {
        // The construction is wrapped so that an exception thrown while setting up the Oppo SDK
        // becomes an ERROR_OPPO_ERROR for the listener, leaving oppoRewardVideoAd null so the
        // callers skip loadAd.
        try {
            if (TextUtils.isEmpty(JYSDK.getOPPOVersionName())) {
                if (mListener != null) {
                    Log.w(Constant.SDKTAG, "oppo platform not exit");
                    mListener.onError(PlatformUtils.oppoNoExitError());
                }
            } else {

                ConfigManager.getInstance().initOppo(mActivity, slotBean.dsp_app_id);
                oppoRewardVideoAd = new RewardVideoAd(mActivity, slotBean.dsp_pos_id, new IRewardVideoAdListener() {
                    @Override
                    public void onAdSuccess() {
                        if (mListener != null) {
                            mListener.onADLoad();
                        }
                    }

                    // The one-argument failure callback is ignored; only the code-and-message
                    // overload below reaches the listener or the fallback.
                    @Override
                    public void onAdFailed(String s) {
                    }

                    @Override
                    public void onAdFailed(int i, String s) {
                        if (mListener != null) {
                            // The SDK's own code and message become the AdvError, but only after
                            // doConfig finds no further slot to try.
                            if (!doConfig()) {
                                mListener.onError(new AdvError(s, i));
                            }
                        }
                    }

                    @Override
                    public void onAdClick(long l) {
                        if (mListener != null) {
                            mListener.onADClick();
                        }
                        //add report
                        statsManager.reportSDKStats(mActivity, mPosId, slotBean, 2);
                    }

                    // There are no separate show and expose events on this path, so the start of
                    // playback fires both, show first.
                    @Override
                    public void onVideoPlayStart() {
                        if (mListener != null) {
                            mListener.onADShow();
                        }
                        if (mListener != null) {
                            mListener.onADExpose();
                        }
                        //add report
                        statsManager.reportSDKStats(mActivity, mPosId, slotBean, 1);
                    }

                    @Override
                    public void onVideoPlayComplete() {
                        if (mListener != null) {
                            mListener.onVideoComplete();
                        }
                    }

                    // Playback errors, landing page events and the one-argument failure are
                    // dropped, so the listener hears nothing for them.
                    @Override
                    public void onVideoPlayError(String s) {
                    }

                    @Override
                    public void onVideoPlayClose(long l) {
                        if (mListener != null) {
                            mListener.onADClose();
                        }
                    }

                    @Override
                    public void onLandingPageOpen() {
                    }

                    @Override
                    public void onLandingPageClose() {
                    }

                    // The reward arguments are ignored, since the listener's onReward takes none.
                    @Override
                    public void onReward(Object... objects) {
                        if (mListener != null) {
                            mListener.onReward();
                        }
                        //add report
                        statsManager.reportSDKStats(mActivity, mPosId, slotBean, 3);
                    }
                });
            }
        } catch (Exception e) {
            if (mListener != null) {
                mListener.onError(new AdvError("OPPO SDK ERROR" + e.getLocalizedMessage(), Constant.ERROR_OPPO_ERROR));
            }
        }
    }

    @Override
    protected void initVivo(final ConfigBean.SlotListBean slotBean) {
        try {
            // Callers reach initVivo only while vivoRewardVideoAd is null, so returning here
            // leaves it null, skips the media listener setup and makes the callers skip loadAd.
            if (TextUtils.isEmpty(JYSDK.getVivoVersionName())) {
                if (mListener != null) {
                    Log.w(Constant.SDKTAG, "vivo platform not exit");
                    mListener.onError(PlatformUtils.vivoNoExitError());
                }
                return;
            }
            ConfigManager.getInstance().initVivo(mActivity, slotBean.dsp_app_id);

            // Only the slot's position id goes into the ad params.
            AdParams.Builder builder = new AdParams.Builder(slotBean.dsp_pos_id);
            vivoRewardVideoAd = new UnifiedVivoRewardVideoAd(mActivity, builder.build(), new UnifiedVivoRewardVideoAdListener() {
                public void onAdReady() {
                    if (mListener != null) {
                        mListener.onADLoad();
                    }
                }

                // Any load failure tries the next slot first; the Vivo error's text and code reach
                // the listener only when no slot is left.
                public void onAdFailed(VivoAdError vivoAdError) {
                    if (mListener != null) {
                        if (!doConfig()) {
                            mListener.onError(new AdvError("lizhi_vivo:" + vivoAdError.toString(), vivoAdError.getCode()));
                        }
                    }
                }

                public void onAdClick() {
                    if (mListener != null) {
                        mListener.onADClick();
                    }
                    //add report
                    statsManager.reportSDKStats(mActivity, mPosId, slotBean, 2);
                }

                // As on the Oppo path, one show callback produces both onADShow and onADExpose.
                public void onAdShow() {
                    if (mListener != null) {
                        mListener.onADShow();
                    }
                    if (mListener != null) {
                        mListener.onADExpose();
                    }
                    //add report
                    statsManager.reportSDKStats(mActivity, mPosId, slotBean, 1);
                }

                public void onAdClose() {
                    if (mListener != null) {
                        mListener.onADClose();
                    }
                }
            });
        } catch (Exception e) {
            if (mListener != null) {
                mListener.onError(new AdvError("OPPO SDK ERROR" + e.getLocalizedMessage(), Constant.ERROR_OPPO_ERROR));
            }
        }
        // creation failed and the error has already been reported
        if (vivoRewardVideoAd == null) {
            return;
        }
        // The ad listener above handles no reward event, so reward handling lives here: completion
        // of the video counts as the reward.
        vivoRewardVideoAd.setMediaListener(new MediaListener() {
            public void onVideoStart() {
            }

            public void onVideoPause() {
            }

            public void onVideoPlay() {
            }

            // Playback errors go straight to the listener; no other slot is tried.
            public void onVideoError(VivoAdError vivoAdError) {
                if (mListener != null) {
                    mListener.onError(new AdvError("lizhi_vivo:" + vivoAdError.toString(), vivoAdError.getCode()));
                }

            }

            // Fires onVideoComplete, then onReward, then stats code 3, so on this path the reward
            // always arrives together with the end of playback.
            public void onVideoCompletion() {
                if (mListener != null) {
                    mListener.onVideoComplete();
                }
                if (mListener != null) {
                    mListener.onReward();
                }
                //add report
                statsManager.reportSDKStats(mActivity, mPosId, slotBean, 3);
            }
        });

    }

    @Override
    protected void configError() {
        // Shared error for a missing placement id, a failed or empty config, or a missing instance
        // at load or show time.
        if (mListener != null) {
            mListener.onError(new AdvError("no config", Constant.ERROR_CONFIG_ERROR));
        }
    }

    /**
     * 失败重试
     */
    private boolean doConfig() {
        // Returns true when the next slot has been started, which tells the failing callback to
        // keep its error from the listener. Example: slotList holds [GDT slot, JY slot]; GDT
        // fails, the head is removed, the JY slot loads and true is returned; if JY then fails,
        // one slot is left, nothing is tried and false lets that error through.
        boolean result = false;
        try {
            // With one slot or fewer there is nothing to fall back to. A null slotList from an
            // unmatched config throws here, and the catch turns that into false.
            if (slotList.size() > 1) {
                slotList.remove(0);

                ConfigBean.SlotListBean slotBean = slotList.get(0);
                if (slotBean != null && !TextUtils.isEmpty(slotBean.id)) {
                    // is_sdk follows the slot being loaded, so show and destory later use the
                    // fallback SDK rather than the one that failed.
                    is_sdk = slotBean.is_sdk;
                    switch (slotBean.is_sdk) {
                        case ConfigManager.OFFICIAL_DPS_ID:
                            if (jyRewardVideo == null) {
                                initJY(slotBean);

                            }
                            if (jyRewardVideo != null) {
                                // Fallback loads pass no AdRequest, since the one given to loadAD
                                // is not kept.
                                jyRewardVideo.loadAD(null);
                            }
                            break;
                        case ConfigManager.GDT_DPS_ID:
                            // Clearing first means the GDT object is always rebuilt with the new
                            // slot's app and position ids, even if an earlier GDT slot had built
                            // one.
                            gdtRewardVideoAD = null;
                            if (gdtRewardVideoAD == null) {
                                initGDT(slotBean);
                            }
                            if (gdtRewardVideoAD != null) {
                                gdtRewardVideoAD.loadAD();
                            }
                            break;
                        case ConfigManager.JD_DPS_ID:
                            initJD(slotBean);
                            break;
                        case ConfigManager.OPPO_DPS_ID:
                            // Oppo, Vivo and JY instances are reused when already built, so a
                            // later slot of the same type loads through the object made for an
                            // earlier slot.
                            if (oppoRewardVideoAd == null) {
                                initOppo(slotBean);
                            }
                            if (oppoRewardVideoAd != null) {
                                oppoRewardVideoAd.loadAd();
                            }
                            break;
                        case ConfigManager.VIVO_DPS_ID:
                            if (vivoRewardVideoAd == null) {
                                initVivo(slotBean);
                            }
                            if (vivoRewardVideoAd != null) {
                                vivoRewardVideoAd.loadAd();
                            }
                            break;
                        default:
                            if (jyRewardVideo == null) {
                                initJY(slotBean);
                            }
                            if (jyRewardVideo != null) {
                                jyRewardVideo.loadAD(null);
                            }
                            break;
                    }
                    // Reached for every slot with a non-empty id, including JD, where initJD has
                    // already sent its error; an exception anywhere above leaves result false.
                    result = true;
                } else {
                    // A null next slot or one with an empty id stops the fallback and returns
                    // false.
                    JyLog.w("config not loaded, or mPosId is not avaiable");
                }
            }
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * 加载广告
     */
    public void loadAD(AdRequest adRequest) {
        // Nothing is fetched or built until the SDK has been initialised.
        if (!JYSDK.isInit) {
            if (mListener != null) {
                mListener.onError(new AdvError("please init AdSDK", Constant.ERROR_CONFIG_ERROR));
            }
            return;
        }
        if (mPosId == null) {
            Log.e("rewardVideo", "postid is null");
            configError();
        } else {
            // Created before any SDK object so the stats calls in the listeners have a target;
            // every load replaces it.
            statsManager = new StatsManager();
            // An empty is_sdk means no slot has been chosen yet, so the config is fetched; once a
            // slot is chosen, later loads reuse its SDK without fetching again.
            if (TextUtils.isEmpty(is_sdk)) {
                ThreadPoolSingleton.getInstance().addTask(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Runs on a pool thread; the response is handed to the main handler,
                            // so parsing, SDK setup and the listener calls made here happen on the
                            // main thread.
                            final String decrypt = HttpSingleton.getSingleton().sendBytePostCrypt(API.getConfigURL(), "");
                            MainHandler.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    //返回数据
                                    //解析数据
                                    final ConfigBean mConfigBean = ConfigBean.fromJSON(decrypt);

                                    Map<String, ArrayList<ConfigBean.SlotListBean>> hash_map = new HashMap<>();

                                    // A config without slot_list fails the whole load.
                                    List<ConfigBean.SlotListBean> slot_list = mConfigBean.slot_list;
                                    if (slot_list == null) {
                                        configError();
                                        return;
                                    }
                                    // Slots are grouped by id in config order, and slots with an
                                    // empty id are skipped. Example: slots p1(GDT), p2, p1(JY)
                                    // with mPosId p1 give the list [GDT slot, JY slot].
                                    for (ConfigBean.SlotListBean list_data : slot_list) {
                                        if (!TextUtils.isEmpty(list_data.id)) {
                                            ArrayList<ConfigBean.SlotListBean> array_list = hash_map.get(list_data.id);
                                            if (array_list == null) {
                                                array_list = new ArrayList<>();
                                                hash_map.put(list_data.id, array_list);
                                            }
                                            array_list.add(list_data);
                                        }
                                    }

                                    ArrayList<ConfigBean.SlotListBean> array_list = hash_map.get(mPosId);

                                    // slotList and array_list are the same list object, so
                                    // doConfig's removals act on the list built here.
                                    slotList = hash_map.get(mPosId);
                                    // With no slot for mPosId the load fails and is_sdk stays
                                    // empty, so the next loadAD fetches the config again.
                                    if (array_list == null || array_list.size() == 0) {
                                        configError();
                                    } else {
                                        ConfigBean.SlotListBean slotBean = array_list.get(0);
                                        // is_sdk is taken from the first slot; doConfig moves it
                                        // on with the slot it loads.
                                        is_sdk = slotBean.is_sdk;
                                        //加载广告
                                        switch (slotBean.is_sdk) {
                                            // Same dispatch as doConfig, except that the caller's
                                            // AdRequest reaches the JY load and an existing GDT
                                            // object is reused.
                                            case ConfigManager.OFFICIAL_DPS_ID:
                                                if (jyRewardVideo == null) {

                                                    initJY(slotBean);
                                                }
                                                if (jyRewardVideo != null) {
                                                    jyRewardVideo.loadAD(adRequest);
                                                }
                                                break;
                                            case ConfigManager.GDT_DPS_ID:
                                                if (gdtRewardVideoAD == null) {
                                                    initGDT(slotBean);
                                                }
                                                if (gdtRewardVideoAD != null) {
                                                    gdtRewardVideoAD.loadAD();
                                                }
                                                break;
                                            case ConfigManager.JD_DPS_ID:
                                                initJD(slotBean);
                                                break;
                                            case ConfigManager.OPPO_DPS_ID:
                                                if (oppoRewardVideoAd == null) {
                                                    initOppo(slotBean);
                                                }
                                                if (oppoRewardVideoAd != null) {
                                                    oppoRewardVideoAd.loadAd();
                                                }
                                                break;
                                            case ConfigManager.VIVO_DPS_ID:
                                                if (vivoRewardVideoAd == null) {
                                                    initVivo(slotBean);
                                                }
                                                if (vivoRewardVideoAd != null) {
                                                    vivoRewardVideoAd.loadAd();
                                                }
                                                break;
                                            // Unrecognised is_sdk values are served by the JY SDK.
                                            default:
                                                if (jyRewardVideo == null) {
                                                    initJY(slotBean);

                                                }
                                                if (jyRewardVideo != null) {
                                                    jyRewardVideo.loadAD(adRequest);
                                                }
                                                break;
                                        }
                                    }
                                }
                            });
                        } catch (Exception e) {
                            // A failed request is reported as a config error on the main thread;
                            // is_sdk stays empty, so the next loadAD fetches again.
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
            } else {
                // For "5" and "9", a null instance here means nothing is loaded and no
                // callback fires.
                switch (is_sdk) {
                    // Repeat loads dispatch on the stored is_sdk; the JY and GDT branches report a
                    // config error when their instance is missing.
                    case ConfigManager.OFFICIAL_DPS_ID:
                        if (jyRewardVideo == null) {
                            Log.e("rewardVideo", "jyRewardVideo is null");
                            configError();
                        } else {
                            jyRewardVideo.loadAD(adRequest);
                        }
                        break;
                    case ConfigManager.GDT_DPS_ID:
                        if (gdtRewardVideoAD != null) {
                            gdtRewardVideoAD.loadAD();
                        } else {
                            Log.e("rewardVideo", "gdtRewardVideoAD is null");
                            configError();
                        }
                        break;
                    // JD slots are rejected here as well.
                    case ConfigManager.JD_DPS_ID:
                        if (mListener != null) {
                            mListener.onError(new AdvError("jd not supported rewardView", Constant.ERROR_CONFIG_ERROR));
                        }
                        break;
                    case ConfigManager.OPPO_DPS_ID:
                        if (oppoRewardVideoAd != null) {
                            // This branch wraps the SDK load call in a try, turning an exception
                            // into ERROR_OPPO_ERROR.
                            try {
                                oppoRewardVideoAd.loadAd();
                            } catch (Exception e) {
                                if (mListener != null) {
                                    mListener.onError(new AdvError("OPPO SDK ERROR" + e.getLocalizedMessage(), Constant.ERROR_OPPO_ERROR));
                                }
                            }
                        }
                        break;
                    case ConfigManager.VIVO_DPS_ID:
                        if (vivoRewardVideoAd != null) {
                            vivoRewardVideoAd.loadAd();
                        }
                        break;
                    default:
                        if (jyRewardVideo == null) {
                            Log.e("rewardVideo", "jyRewardVideo is null");
                            configError();
                        } else {
                            jyRewardVideo.loadAD(adRequest);
                        }
                        break;
                }
            }
        }
    }

    /**
     * 加载广告
     */
    public void loadAD() {
        // Loads without an AdRequest.
        loadAD(null);
    }

    /**
     * 展示广告
     */
    public void show() {
        // Dispatches to the SDK of the slot last chosen by loadAD or doConfig; when their instance
        // is null the GDT and Vivo branches do nothing, while the JY and Oppo branches report a
        // config error.
        if (mPosId == null) {
            configError();
        } else {
            switch (is_sdk) {
                case ConfigManager.OFFICIAL_DPS_ID:
                    if (jyRewardVideo == null) {
                        configError();
                        Log.e("rewardVideo", "jyRewardVideo is null");
                    } else {
                        jyRewardVideo.show();
                    }
                    break;
                case ConfigManager.GDT_DPS_ID:
                    if (gdtRewardVideoAD != null) {
                        gdtRewardVideoAD.showAD();
                    }
                    break;
                case ConfigManager.JD_DPS_ID:
                    if (mListener != null) {
                        mListener.onError(new AdvError("jd not supported rewardView", Constant.ERROR_CONFIG_ERROR));
                    }
                    break;
                case ConfigManager.OPPO_DPS_ID:
                    if (oppoRewardVideoAd != null) {
                        oppoRewardVideoAd.showAd();
                    } else {
                        configError();
                        Log.e("rewardVideo", " OPPO RewardVideoAd is null");
                    }
                    break;
                case ConfigManager.VIVO_DPS_ID:
                    if (vivoRewardVideoAd != null) {
                        // The Vivo ad takes the activity again at show time.
                        vivoRewardVideoAd.showAd(mActivity);
                    }
                    break;
                default:
                    if (jyRewardVideo == null) {
                        configError();
                        Log.e("rewardVideo", "jyRewardVideo is null");
                    } else {
                        jyRewardVideo.show();
                    }
                    break;
            }
        }
    }

    /**
     * 销毁自身，释放资源
     */
    public void destory() {
        // Releases only the instance selected by the current is_sdk; the GDT, JD and Vivo branches
        // call nothing, and instances built for earlier failed slots are not touched.
        if (mPosId == null) {
            JyLog.w("广告位不存在");
        } else {
            switch (is_sdk) {
                case ConfigManager.OFFICIAL_DPS_ID:
                    if (jyRewardVideo == null) {
                        JyLog.w("mJyBannerView is null");
                    } else {
                        jyRewardVideo.destory();
                    }
                    break;
                case ConfigManager.GDT_DPS_ID:
                    if (gdtRewardVideoAD != null) {
                    }
                    break;
                case ConfigManager.JD_DPS_ID:
                    break;
                case ConfigManager.OPPO_DPS_ID:
                    if (oppoRewardVideoAd == null) {
                        JyLog.w("mGDTBannerView is null");
                    } else {
                        oppoRewardVideoAd.destroyAd();
                    }
                    break;
                case ConfigManager.VIVO_DPS_ID:

                    break;
                default:
                    if (jyRewardVideo == null) {
                        JyLog.w("mJyBannerView is null");
                    } else {
                        jyRewardVideo.destory();
                    }
                    break;
            }
        }
    }

}
