/*
 * Loads native express ads for one placement id by fetching a remote slot configuration and
 * handing the request to the ad platform its slot names: the JY SDK's own native express ad, GDT,
 * JadFeed, NativeTempletAd or UnifiedVivoNativeExpressAd. loadAD fetches the configuration on a
 * pool thread, groups slots by id on the main thread, keeps the list for mPosID in slotList and
 * dispatches on the first slot's is_sdk. Each initX method builds its platform object once and
 * adapts that platform's callbacks to the single ADNativeExpressADListener, wrapping platform
 * views in ADNativeExpressADView. After a GDT no-ad, a JadFeed load failure or a JY
 * ERROR_GET_AD_FAIL error, doConfig drops the head of slotList and loads the next slot, so the
 * listener sees the error only when no slot is left. Exposure and click callbacks also report
 * through the StatsManager that loadAD creates, so loadAD must run before any platform object is
 * built.
 */
package com.alrizo.adsdk.adv.nativ;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.heytap.msp.mobad.api.ad.NativeTempletAd;
import com.heytap.msp.mobad.api.listener.INativeTempletAdListener;
import com.heytap.msp.mobad.api.params.INativeTempletAdView;
import com.heytap.msp.mobad.api.params.NativeAdError;
import com.heytap.msp.mobad.api.params.NativeAdSize;
import com.jd.ad.sdk.imp.JadListener;
import com.jd.ad.sdk.imp.feed.JadFeed;
import com.jd.ad.sdk.work.JadPlacementParams;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.alrizo.adsdk.adv.ADAbsolute;
import com.alrizo.adsdk.manager.ConfigManager;
import com.alrizo.adsdk.manager.StatsManager;
import com.alrizo.adsdk.utils.ConvertUtils;
import com.alrizo.jysdk.AdRequest;
import com.alrizo.jysdk.Constant;
import com.alrizo.jysdk.JYSDK;
import com.alrizo.jysdk.adv.AdvError;
import com.alrizo.jysdk.adv.nativ.JYNativeExpressAD;
import com.alrizo.jysdk.bean.ConfigBean;
import com.alrizo.jysdk.network.API;
import com.alrizo.jysdk.singleton.HttpSingleton;
import com.alrizo.jysdk.singleton.MainHandler;
import com.alrizo.jysdk.singleton.ThreadPoolSingleton;
import com.alrizo.jysdk.util.JyLog;
import com.alrizo.jysdk.util.PlatformUtils;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressAd;
import com.vivo.mobilead.unified.nativead.UnifiedVivoNativeExpressListener;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ADNativeExpressAD extends ADAbsolute {

    /**
     * Platform ad objects are created lazily by the initX methods and reused by later loads. The
     * callbacks they hold keep the slot bean they were built with, even after doConfig moves to
     * another slot.
     */
    private JYNativeExpressAD mJYNativeExpressAD;
    private NativeExpressAD mGdtNativeExpressAd;
    private JadFeed mJadFeed;
    private NativeTempletAd mOppoNativeTempletAd;
    private UnifiedVivoNativeExpressAd mVivoNativeExpressAd;
    /**
     * Created anew on every loadAD call that has a non-empty mPosID; callbacks read the field when
     * an event fires, so they report through the most recent instance.
     */
    private StatsManager statsManager;

    private final String mPosID;
    private final ADvSize mADvSize;
    private final Activity mActivity;
    private final ADNativeExpressADListener mListener;
    /**
     * The fallback queue: its head is the slot currently being loaded and doConfig removes it
     * before loading the next one. loadAD replaces it with the grouped list for mPosID, which is
     * null when the configuration has no slot with that id.
     */
    private ArrayList<ConfigBean.SlotListBean> slotList = new ArrayList<>();
    /**
     * Ad count from the latest loadAD, 1 by default; GDT loads and every fallback load in doConfig
     * use it.
     */
    private int adConut = 1;
    /**
     * The JadFeed view captured at render success, handed to the listener on click, exposure and
     * dismiss; initJD resets it to null, so those events pass null until a render succeeds.
     */
    private ADNativeExpressADView jdNativeExpressAdView;


    public ADNativeExpressAD(Activity activity, ADvSize adSize, String mPosID, ADNativeExpressADListener listener) {
        this.mActivity = activity;
        // The caller's size is converted once here and reused as the width and height for every
        // platform.
        this.mADvSize = ConvertUtils.convertToADVSize(adSize);
        this.mPosID = mPosID;
        this.mListener = listener;
    }

    @Override
    protected void initJY(final ConfigBean.SlotListBean slotBean) {
        // Delegates to the JY SDK's own native express ad and relays each event to mListener
        // unchanged; nothing is sent to statsManager from here.
        mJYNativeExpressAD = new JYNativeExpressAD(mActivity, mADvSize, mPosID, new ADNativeExpressADListener() {
            @Override
            public void onADLoaded(List<ADNativeExpressADView> list) {
                if (mListener != null) {
                    mListener.onADLoaded(list);
                }
            }

            @Override
            public void onRenderFail(ADNativeExpressADView adNativeExpressADView) {
                if (mListener != null) {
                    mListener.onRenderFail(adNativeExpressADView);
                }
            }

            @Override
            public void onRenderSuccess(ADNativeExpressADView adNativeExpressADView) {
                if (mListener != null) {
                    mListener.onRenderSuccess(adNativeExpressADView);
                }
            }

            @Override
            public void onADExposure(ADNativeExpressADView adNativeExpressADView) {
                if (mListener != null) {
                    mListener.onADExposure(adNativeExpressADView);
                }
            }

            @Override
            public void onADClicked(ADNativeExpressADView adNativeExpressADView) {
                if (mListener != null) {
                    mListener.onADClicked(adNativeExpressADView);
                }
            }

            @Override
            public void onADClosed(ADNativeExpressADView adNativeExpressADView) {
                if (mListener != null) {
                    mListener.onADClosed(adNativeExpressADView);
                }
            }

            @Override
            public void onError(AdvError advError) {
                if (mListener != null) {
                    // Only ERROR_GET_AD_FAIL tries the next configured slot; any other code
                    // reaches the listener at once. When doConfig returns true, a later slot is
                    // loading and this error is not reported.
                    if (advError.getCode() == Constant.ERROR_GET_AD_FAIL) {
                        if (!doConfig()) {
                            mListener.onError(advError);
                        }
                    } else {
                        mListener.onError(advError);
                    }
                }
            }
        });
    }

    @Override
    protected void initGDT(final ConfigBean.SlotListBean slotBean) {
        // An empty GDT version name is treated as the platform being absent, so the listener gets
        // the not-present error and mGdtNativeExpressAd stays null, which makes the caller skip
        // the load.
        if (TextUtils.isEmpty(JYSDK.getGDTVersionName())) {
            if (mListener!= null) {
                Log.w(Constant.SDKTAG, "gdt platform not exit");
                mListener.onError(PlatformUtils.gdtNoExitError());
            }
        } else {
            // Fixed GDT ids replace the configured ones
            slotBean.dsp_app_id = "YOUR_GDT_APP_ID";
            slotBean.dsp_pos_id = "YOUR_GDT_POS_ID";
            // The GDT SDK is initialised with the app id before the ad object is created;
            // ConfigManager handles the setup itself.
            ConfigManager.getInstance().initGDT(mActivity,
                    slotBean.dsp_app_id);
            mGdtNativeExpressAd = new NativeExpressAD(mActivity,
                    ConvertUtils.convertToADSize(mADvSize),
                    slotBean.dsp_pos_id,
                    new NativeExpressAD.NativeExpressADListener() {
                        @Override
                        public void onNoAD(AdError adError) {
                            if (mListener != null) {
                                // A no-ad result tries the next slot first; the GDT message and
                                // code are forwarded only when doConfig returns false.
                                if (!doConfig()){
                                    mListener.onError(new AdvError("gdt: " + adError.getErrorMsg(),
                                            adError.getErrorCode()));
                                }
                            }
                        }

                        @Override
                        public void onADLoaded(List<NativeExpressADView> list) {
                            if (mListener != null) {
                                // GDT views are converted into ADNativeExpressADView wrappers
                                // before delivery, for the list and for each single-view callback
                                // below.
                                mListener.onADLoaded(ConvertUtils.convertTOGDTADV(list));
                            }
                        }

                        @Override
                        public void onRenderFail(NativeExpressADView adv) {
                            if (mListener != null) {
                                mListener.onRenderFail(ConvertUtils.convertTOGDTADV(adv));
                            }
                        }

                        @Override
                        public void onRenderSuccess(NativeExpressADView adv) {
                            if (mListener != null) {
                                mListener.onRenderSuccess(ConvertUtils.convertTOGDTADV(adv));
                            }
                        }

                        @Override
                        public void onADExposure(NativeExpressADView adv) {
                            if (mListener != null) {
                                mListener.onADExposure(ConvertUtils.convertTOGDTADV(adv));
                            }
                            // Exposure callbacks report with 1 and click callbacks with 2, here
                            // and in the JadFeed, NativeTempletAd and vivo adapters; every call
                            // passes false as the last argument.
                            statsManager.reportSDKStats(mActivity,mPosID,slotBean,1,false);
                        }

                        @Override
                        public void onADClicked(NativeExpressADView adv) {
                            if (mListener != null) {
                                mListener.onADClicked(ConvertUtils.convertTOGDTADV(adv));
                            }
                            statsManager.reportSDKStats(mActivity,mPosID,slotBean,2,false);
                        }

                        @Override
                        public void onADClosed(NativeExpressADView adv) {
                            if (mListener != null) {
                                mListener.onADClosed(ConvertUtils.convertTOGDTADV(adv));
                            }
                        }

                        // Leaving the app and overlay open or close events are accepted but not
                        // passed on.
                        @Override
                        public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

                        }

                        @Override
                        public void onADOpenOverlay(NativeExpressADView nativeExpressADView) {

                        }

                        @Override
                        public void onADCloseOverlay(NativeExpressADView nativeExpressADView) {

                        }
                    });
        }
    }

    @Override
    protected void initJD(final ConfigBean.SlotListBean slotBean) {
        // Same presence test as for GDT: without a JD version name the error goes to the listener
        // and mJadFeed is never created.
        if (TextUtils.isEmpty(JYSDK.getJDVersionName())) {
            if (mListener!= null) {
                Log.w(Constant.SDKTAG, "jd platform not exit");
                mListener.onError(PlatformUtils.jdNoExitError());
            }
        } else {
            ConfigManager.getInstance().initJD(mActivity,
                    slotBean.dsp_app_id);
            // Placement id and size come from the slot bean and mADvSize; deep links are enabled
            // and setCloseHide is false.
            JadPlacementParams jadParams = new JadPlacementParams.Builder()
                    .setPlacementId(slotBean.dsp_pos_id)
                    .setSize(mADvSize.getWidth(), mADvSize.getHeight())
                    .setSupportDeepLink(true)
                    .setCloseHide(false)
                    .build();
            Log.e("jd",jadParams.toString());
            // Cleared before a new feed is built so events from this feed never reuse a view kept
            // from an earlier one.
            jdNativeExpressAdView = null;
            mJadFeed = new JadFeed(mActivity, jadParams, new JadListener() {
                @Override
                public void onAdLoadSuccess() {

                }

                @Override
                public void onAdLoadFailed(int code, String message) {
                    if (mListener != null) {
                        // A failed load tries the next slot; the listener sees the JadFeed code
                        // and message only when no slot is left.
                        if (!doConfig()) {
                            mListener.onError(new AdvError("jd onAdLoadFailed: " + message, code));
                        }
                    }
                }

                @Override
                public void onAdRenderSuccess(View view) {
                    if (mListener != null) {
                        // One rendered view is delivered twice: first as a one-item list to
                        // onADLoaded, then to onRenderSuccess. The view kept in
                        // jdNativeExpressAdView comes from its own conversion call, not from the
                        // list item.
                        ADNativeExpressADView adNativeExpressADView = new ADNativeExpressADView();
                        adNativeExpressADView.setJadNativeExpressADView(view);
                        List<ADNativeExpressADView> advs = new ArrayList<>();
                        advs.add(adNativeExpressADView);
                        mListener.onADLoaded(advs);
                        mListener.onRenderSuccess(ConvertUtils.jadADConvertTOADNEADV(view));
                        jdNativeExpressAdView = ConvertUtils.jadADConvertTOADNEADV(view);
                    }
                }

                @Override
                public void onAdRenderFailed(int code, String message) {
                    if (mListener != null) {
                        // The platform's code and message are dropped and the listener receives an
                        // empty wrapper, since no view exists.
                        mListener.onRenderFail(new ADNativeExpressADView());
                    }
                }

                @Override
                public void onAdClicked() {
                    if (mListener != null) {
                        // The feed callback carries no view, so the one stored at render success
                        // is passed on, or null if no render has succeeded.
                        mListener.onADClicked(jdNativeExpressAdView);
                    }
                    statsManager.reportSDKStats(mActivity,mPosID,slotBean,2,false);
                }

                @Override
                public void onAdExposure() {
                    if (mListener != null) {
                        mListener.onADExposure(jdNativeExpressAdView);
                    }
                    statsManager.reportSDKStats(mActivity,mPosID,slotBean,1,false);
                }

                @Override
                public void onAdDismissed() {
                    if (mListener != null) {
                        mListener.onADClosed(jdNativeExpressAdView);
                    }
                }
            });
        }
    }

    @Override
    protected void initOppo(final ConfigBean.SlotListBean slotBean) {
        // The whole setup runs inside the try, so an exception from the presence check, the config
        // init or the NativeTempletAd constructor is reported as an OPPO SDK error rather than
        // thrown to loadAD.
        try {
            if (TextUtils.isEmpty(JYSDK.getOPPOVersionName())) {
                if (mListener != null) {
                    Log.w(Constant.SDKTAG, "oppo platform not exit");
                    mListener.onError(PlatformUtils.oppoNoExitError());
                }
            } else {
                ConfigManager.getInstance().initOppo(mActivity,
                        slotBean.dsp_app_id);

                // The size is passed in dp, with height and width taken from mADvSize.
                NativeAdSize mNativeList = new NativeAdSize.Builder()
                    .setHeightInDp(mADvSize.getHeight())
                    .setWidthInDp(mADvSize.getWidth())
                    .build();

                mOppoNativeTempletAd = new NativeTempletAd(mActivity,slotBean.dsp_pos_id, mNativeList, new INativeTempletAdListener() {
                    @Override
                    public void onAdSuccess(List<INativeTempletAdView> list) {
                        if (mListener != null) {
                            mListener.onADLoaded(ConvertUtils.oppoADConvertTOADNEADV(list));
                        }
                    }

                    @Override
                    public void onAdFailed(NativeAdError nativeAdError) {
                        // The failure goes straight to the listener; unlike GDT, JadFeed and JY,
                        // this adapter does not call doConfig for another slot.
                        if (mListener != null) {
                            mListener.onError(new AdvError(nativeAdError.getMsg(),nativeAdError.getCode()));
                        }
                    }

                    @Override
                    public void onAdClick(INativeTempletAdView iNativeTempletAdView) {
                        if (mListener != null) {
                            mListener.onADClicked(ConvertUtils.oppoADConvertTOADNEADV(iNativeTempletAdView));
                        }
                        // Click and show events are reported to statsManager after the listener
                        // call, with the slot bean captured when the ad object was built.
                        statsManager.reportSDKStats(mActivity,mPosID,slotBean,2,false);
                    }

                    @Override
                    public void onAdShow(INativeTempletAdView iNativeTempletAdView) {
                        if (mListener != null) {
                            mListener.onADExposure(ConvertUtils.oppoADConvertTOADNEADV(iNativeTempletAdView));
                        }
                        statsManager.reportSDKStats(mActivity,mPosID,slotBean,1,false);
                    }

                    @Override
                    public void onAdClose(INativeTempletAdView iNativeTempletAdView) {
                        if (mListener != null) {
                            mListener.onADClosed(ConvertUtils.oppoADConvertTOADNEADV(iNativeTempletAdView));
                        }
                    }

                    @Override
                    public void onRenderSuccess(INativeTempletAdView iNativeTempletAdView) {
                        if (mListener != null) {
                            mListener.onRenderSuccess(ConvertUtils.oppoADConvertTOADNEADV(iNativeTempletAdView));
                        }
                    }

                    @Override
                    public void onRenderFailed(NativeAdError nativeAdError, INativeTempletAdView iNativeTempletAdView) {
                        if (mListener != null) {
                            mListener.onRenderFail(ConvertUtils.oppoADConvertTOADNEADV(iNativeTempletAdView));
                        }
                    }
                });

            }
        } catch (Exception e) {
            if (mListener != null) {
                // The exception's localized message is appended to the label with no separator,
                // under ERROR_OPPO_ERROR.
                mListener.onError(new AdvError("OPPO SDK ERROR" + e.getLocalizedMessage(),
                        Constant.ERROR_OPPO_ERROR));
            }
        }
    }

    @Override
    protected void initVivo(final ConfigBean.SlotListBean slotBean) {
        try {
            if (TextUtils.isEmpty(JYSDK.getVivoVersionName())) {
                if (mListener != null) {
                    Log.w(Constant.SDKTAG, "vivo platform not exit");
                    mListener.onError(PlatformUtils.vivoNoExitError());
                }
            } else {
                ConfigManager.getInstance().initVivo(mActivity,
                        slotBean.dsp_app_id);
                // The vivo request is built from the slot's position id with mADvSize as the
                // express width and height.
                AdParams.Builder builder = new AdParams.Builder(slotBean.dsp_pos_id);
                builder.setVideoPolicy(0);
                builder.setNativeExpressWidth(mADvSize.getWidth());
                builder.setNativeExpressHegiht(mADvSize.getHeight());
                mVivoNativeExpressAd = new UnifiedVivoNativeExpressAd(mActivity, builder.build(), new UnifiedVivoNativeExpressListener() {
                    @Override
                    public void onAdReady(VivoNativeExpressView vivoNativeExpressView) {
                        // Ready means loaded and rendered: the listener gets a one-item list via
                        // onADLoaded, then onRenderSuccess with a separately converted wrapper.
                        if (mListener != null) {
                            List<ADNativeExpressADView> advs = new ArrayList<>();
                            advs.add(ConvertUtils.vivoADConvertTOADNEADV(vivoNativeExpressView));
                            mListener.onADLoaded(advs);
                            mListener.onRenderSuccess(ConvertUtils.vivoADConvertTOADNEADV(vivoNativeExpressView));
                        }
                    }

                    @Override
                    public void onAdFailed(VivoAdError vivoAdError) {
                        // Like NativeTempletAd failures, a vivo failure is forwarded at once with
                        // no fallback to the next slot.
                        if (mListener != null) {
                            mListener.onError(new AdvError("brightad_vivo:" + vivoAdError.getMsg(),
                                    vivoAdError.getCode()));
                        }
                    }

                    @Override
                    public void onAdClick(VivoNativeExpressView vivoNativeExpressView) {
                        if (mListener != null) {
                            mListener.onADClicked(ConvertUtils.vivoADConvertTOADNEADV(vivoNativeExpressView));
                        }
                        statsManager.reportSDKStats(mActivity,mPosID,slotBean, 2,false);
                    }

                    @Override
                    public void onAdShow(VivoNativeExpressView vivoNativeExpressView) {
                        if (mListener != null) {
                            mListener.onADExposure(ConvertUtils.vivoADConvertTOADNEADV(vivoNativeExpressView));
                        }
                        statsManager.reportSDKStats(mActivity,mPosID,slotBean, 1,false);
                    }

                    @Override
                    public void onAdClose(VivoNativeExpressView vivoNativeExpressView) {
                        if (mListener != null) {
                            mListener.onADClosed(ConvertUtils.vivoADConvertTOADNEADV(vivoNativeExpressView));
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Setup exceptions are reported with the same error code used by the OPPO adapter,
            // under a vivo label.
            if (mListener != null) {
                mListener.onError(new AdvError("vivo SDK ERROR" + e.getLocalizedMessage(),
                        Constant.ERROR_OPPO_ERROR));
            }
        }
    }

    public void loadAD(int count) {
        // Convenience form with no AdRequest; only the JY path uses the request.
        loadAD(count, null);
    }

    public void loadAD(int count, final AdRequest adRequest) {
        // Without a placement id nothing is fetched or created and the listener gets the no-config
        // error at once.
        if (TextUtils.isEmpty(mPosID)) {
            configError();
        } else {
            statsManager = new StatsManager();
            // Stored so GDT and fallback loads in doConfig, which do not receive count, request
            // the same number.
            adConut = count;
            // An empty is_sdk means no slot has been chosen yet, so the configuration is fetched;
            // once a slot sets it, later calls go to the else branch with the existing platform
            // objects.
            if (TextUtils.isEmpty(is_sdk)) {
                ThreadPoolSingleton.getInstance().addTask(new Runnable() {
                    @Override
                    public void run() {
                        // Captured for the JY load inside the posted Runnable; it equals adConut
                        // at the time of this call.
                        final int finalCount = count;
                        try {
                            String url = API.getConfigURL();
                            // The blocking request runs on the pool thread with an empty body;
                            // parsing and every platform call happen after the post below, on the
                            // main thread.
                            final String decrypt = HttpSingleton.getSingleton()
                                .sendBytePostCrypt(url, "");

                            // Posting to the main handler moves slot selection, platform
                            // construction and listener callbacks onto the main thread.
                            MainHandler.getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    ConfigBean mConfigBean = ConfigBean.fromJSON(decrypt);

                                    // Groups slots by id, keeping configuration order within each
                                    // id, so the first entry for mPosID is tried first and later
                                    // entries become fallbacks.
                                    HashMap<String, ArrayList<ConfigBean.SlotListBean>> mapList = new HashMap<>();
                                    List<ConfigBean.SlotListBean> slotList = mConfigBean.slot_list;
                                    if (slotList == null) {
                                        configError();
                                    } else {
                                        for (ConfigBean.SlotListBean bean : slotList) {
                                            // Slots with an empty id are skipped and can never be
                                            // chosen.
                                            if (!TextUtils.isEmpty(bean.id)) {
                                                ArrayList<ConfigBean.SlotListBean> slotLists = mapList.get(bean.id);
                                                if (slotLists == null) {
                                                    slotLists = new ArrayList<>();
                                                    mapList.put(bean.id, slotLists);
                                                }
                                                slotLists.add(bean);
                                            }
                                        }

                                        ArrayList<ConfigBean.SlotListBean> slotLists = mapList.get(mPosID);
                                        // The same list object becomes the fallback queue, so
                                        // doConfig's removals shorten what is kept here.
                                        ADNativeExpressAD.this.slotList = mapList.get(mPosID);
                                        if ((slotLists != null) && (slotLists.size() != 0)) {
                                            ConfigBean.SlotListBean bean = slotLists.get(0);
                                            // is_sdk is taken from the first slot and stays set;
                                            // doConfig moves it on with the slot it loads. Later
                                            // loadAD calls skip the fetch and dispatch on it.
                                            is_sdk = bean.is_sdk;
                                            switch (is_sdk) {
                                                case ConfigManager.OFFICIAL_DPS_ID:
                                                    // Each platform object is built only if absent; when
                                                    // init reports a missing platform it stays null and
                                                    // the load below is skipped, so the listener sees
                                                    // just the error from init.
                                                    if (mJYNativeExpressAD == null) {
                                                        initJY(bean);
                                                    }
                                                    if (mJYNativeExpressAD != null) {
                                                        mJYNativeExpressAD.loadAD(finalCount, adRequest);
                                                    }
                                                    break;
                                                case ConfigManager.GDT_DPS_ID:
                                                    if (mGdtNativeExpressAd == null) {
                                                        initGDT(bean);
                                                    }
                                                    if (mGdtNativeExpressAd != null) {
                                                        // GDT takes only a count; adConut equals count here.
                                                        mGdtNativeExpressAd.loadAD(adConut);
                                                    }
                                                    break;
                                                case ConfigManager.OPPO_DPS_ID:
                                                    if (mOppoNativeTempletAd == null) {
                                                        initOppo(bean);
                                                    }
                                                    if (mOppoNativeTempletAd != null) {
                                                        // NativeTempletAd, JadFeed and vivo loads take no
                                                        // count, so the requested number is not passed to
                                                        // them.
                                                        mOppoNativeTempletAd.loadAd();
                                                    }
                                                    break;
                                                case ConfigManager.JD_DPS_ID:
                                                    if (mJadFeed == null) {
                                                        initJD(bean);
                                                    }
                                                    if (mJadFeed != null) {
                                                        mJadFeed.loadAd();
                                                    }
                                                    break;
                                                case ConfigManager.VIVO_DPS_ID:
                                                    if (mVivoNativeExpressAd == null) {
                                                        initVivo(bean);
                                                    }
                                                    if (mVivoNativeExpressAd != null) {
                                                        mVivoNativeExpressAd.loadAd();
                                                    }
                                                    break;
                                                default:
                                                    // An is_sdk matching no known constant is served by
                                                    // the JY SDK, the same as OFFICIAL_DPS_ID.
                                                    if (mJYNativeExpressAD == null) {
                                                        initJY(bean);
                                                    }
                                                    if (mJYNativeExpressAD != null) {
                                                        mJYNativeExpressAD.loadAD(finalCount, adRequest);
                                                    }
                                                    break;
                                            }
                                        }else {
                                            // The configuration parsed but holds no slot for
                                            // mPosID.
                                            configError();
                                        }
                                    }
                                }
                            });

                        } catch (Exception e) {
                            // Only failures of the request and the post land here; an exception
                            // while parsing runs later inside the posted Runnable, outside this
                            // catch.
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
                // Reuses the platform chosen by the last fetch or fallback without fetching the
                // configuration again; count and adRequest are passed straight to the JY object.
                switch (is_sdk) {
                    case ConfigManager.OFFICIAL_DPS_ID:
                        if (mJYNativeExpressAD == null) {
                            // If that platform's object was never created, for example because its
                            // SDK was absent, the call only logs and the listener is not notified.
                            Log.e("Brightad", "Brightad interstitial is null");
                        } else {
                            mJYNativeExpressAD.loadAD(count, adRequest);
                        }
                        break;
                    case ConfigManager.GDT_DPS_ID:
                        if (mGdtNativeExpressAd == null) {
                            Log.e("Brightad", "GdtNativeExpressAd interstitial is null");
                        } else {
                            // adConut was set to count above, so GDT gets the new number.
                            mGdtNativeExpressAd.loadAD(adConut);
                        }
                        break;
                    case ConfigManager.OPPO_DPS_ID:
                        if (mOppoNativeTempletAd == null) {
                            Log.e("Brightad", "Oppo interstitial is null");
                        } else {
                            mOppoNativeTempletAd.loadAd();
                        }
                        break;
                    case ConfigManager.JD_DPS_ID:
                        if (mJadFeed == null) {
                            Log.e("Brightad", "JadFeed interstitial is null");
                        } else {
                            mJadFeed.loadAd();
                        }
                        break;
                    case ConfigManager.VIVO_DPS_ID:
                        if (mVivoNativeExpressAd == null) {
                            Log.e("Brightad", "VivoNativeExpressAd interstitial is null");
                        } else {
                            mVivoNativeExpressAd.loadAd();
                        }
                        break;
                    default:
                        if (mJYNativeExpressAD == null) {
                            Log.e("Brightad", "Brightad interstitial is null");
                        } else {
                            mJYNativeExpressAD.loadAD(count, adRequest);
                        }
                        break;
                }
            }

        }
    }

    @Override
    protected void configError() {
        if (mListener != null) {
            mListener.onError(new AdvError("no config", Constant.ERROR_CONFIG_ERROR));
        }
    }

    // Falls back to the next configured slot; false when no further slot is left
    private boolean doConfig() {
        // Any exception from the list or from a platform's setup or load is caught below and turns
        // into false, so the calling callback reports its own error instead.
        try {
            // Needs at least two entries, since the head is the slot that just failed. Example:
            // for slots [GDT, JadFeed, JY], a GDT no-ad leaves [JadFeed, JY] and loads JadFeed; a
            // later JadFeed failure leaves [JY]; a JY ERROR_GET_AD_FAIL then finds size 1 and
            // returns false. A null slotList throws here and the catch returns false.
            if (slotList.size() <= 1) {
                return false;
            }
            // Removing the failed head first makes the next slot the new head, so a further
            // failure moves past it too.
            slotList.remove(0);
            ConfigBean.SlotListBean bean = slotList.get(0);

            // A next slot with an empty id ends the fallback, although it has already been removed
            // from the list.
            if (bean == null || TextUtils.isEmpty(bean.id)) {
                JyLog.w("config not loaded, or mPosId is not avaiable");
                return false;
            }
            // Updating is_sdk makes later loadAD calls go to this slot's platform through the
            // cached-dispatch branch.
            is_sdk = bean.is_sdk;

            switch (bean.is_sdk) {
                case ConfigManager.OFFICIAL_DPS_ID:
                    if (mJYNativeExpressAD == null) {
                        initJY(bean);
                    }
                    if (mJYNativeExpressAD != null) {
                        // Fallback loads have no AdRequest, so the JY SDK is called with null even
                        // when the first load had one.
                        mJYNativeExpressAD.loadAD(adConut, null);
                    }
                    break;
                case ConfigManager.GDT_DPS_ID:
                    if (mGdtNativeExpressAd == null) {
                        initGDT(bean);
                    }
                    if (mGdtNativeExpressAd != null) {
                        mGdtNativeExpressAd.loadAD(adConut);
                    }
                    break;
                case ConfigManager.OPPO_DPS_ID:
                    if (mOppoNativeTempletAd == null) {
                        initOppo(bean);
                    }
                    if (mOppoNativeTempletAd != null) {
                        mOppoNativeTempletAd.loadAd();
                    }
                    break;
                case ConfigManager.JD_DPS_ID:
                    if (mJadFeed == null) {
                        initJD(bean);
                    }
                    if (mJadFeed != null) {
                        mJadFeed.loadAd();
                    }
                    break;
                case ConfigManager.VIVO_DPS_ID:
                    if (mVivoNativeExpressAd == null) {
                        initVivo(bean);
                    }
                    if (mVivoNativeExpressAd != null) {
                        mVivoNativeExpressAd.loadAd();
                    }
                    break;
                default:
                    if (mJYNativeExpressAD == null) {
                        initJY(bean);
                    }
                    if (mJYNativeExpressAD != null) {
                        mJYNativeExpressAD.loadAD(adConut, null);
                    }
                    break;
            }
            // True means a load was started, not that it succeeded; its failure comes back through
            // the callbacks and may call doConfig again.
            return true;
        } catch (Exception e) {
            // The message is logged and the caller then forwards its own error to the listener.
            JyLog.e("fallback slot failed: " + e.getMessage());
            return false;
        }
    }
}
