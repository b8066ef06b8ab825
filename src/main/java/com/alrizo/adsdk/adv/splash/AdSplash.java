/*
 * Shows a splash ad for one placement by handing the request to one of several ad SDKs chosen from
 * a per-placement slot list, and passes each SDK callback on to one AdSplashListener. The
 * constructor validates its inputs, clamps the fetch timeout, calls the inherited initAD with the
 * placement id and then loads the slot list. Each init method builds one provider's splash request
 * against mActivity and mContainer and forwards dismiss, present, click and exposure events; the
 * GDT, JD, OPPO and vivo paths also report clicks and exposures through StatsManager. When a
 * provider fails, doConfig drops the head of slotList and dispatches the new head, so repeated
 * failures walk down the list until one entry is left. destroy acts on the provider recorded in
 * is_sdk, and only its JD case does any work.
 */
package com.alrizo.adsdk.adv.splash;

import android.app.Activity;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.heytap.msp.mobad.api.ad.SplashAd;
import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;
import com.jd.ad.sdk.imp.JadListener;
import com.jd.ad.sdk.imp.splash.JadSplash;
import com.jd.ad.sdk.work.JadPlacementParams;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.alrizo.adsdk.adv.ADAbsolute;
import com.alrizo.adsdk.manager.ConfigManager;
import com.alrizo.adsdk.manager.StatsManager;
import com.alrizo.adsdk.utils.ConvertUtils;
import com.alrizo.jysdk.Constant;
import com.alrizo.jysdk.JYSDK;
import com.alrizo.jysdk.adv.AdvError;
import com.alrizo.jysdk.adv.splash.JYSplashAdParams;
import com.alrizo.jysdk.adv.splash.JySplash;
import com.alrizo.jysdk.adv.splash.JySplashListener;
import com.alrizo.jysdk.bean.ConfigBean;
import com.alrizo.jysdk.util.JyLog;
import com.alrizo.jysdk.util.PhoneInfoUtils;
import com.alrizo.jysdk.util.PlatformUtils;
import com.vivo.ad.splash.SplashAdListener;
import com.vivo.mobilead.splash.VivoSplashAd;

import java.util.ArrayList;

/**
 * Each instance serves one placement and one chain of requests; the fields below are shared by
 * every provider callback, including fallbacks started from inside those callbacks.
 */
public class AdSplash extends ADAbsolute {
    private final Activity mActivity;
    private final ViewGroup mContainer;
    /**
     * Kept only so destroy can release the JD splash; set by initJD and still null if JD was never
     * tried.
     */
    private JadSplash jadSplash;
    private final AdSplashListener mAdListener;
    private final String mPosId;
    /**
     * Timeout in milliseconds, between 3000 and 5000 after the constructor's clamp; GDT, OPPO and
     * vivo get it as is, and JD gets it in whole seconds.
     */
    private final int mFetchDelay;
    private final JYSplashAdParams jySplashAdParams;
    /**
     * Ordered fallback entries for mPosId; doConfig removes the first element each time it moves
     * on, so the list shrinks as providers fail, and it stays null if the constructor returned
     * early.
     */
    private ArrayList<ConfigBean.SlotListBean> slotList;

    public AdSplash(Activity activity,
                    ViewGroup container,
                    JYSplashAdParams splashAdParams,
                    AdSplashListener adListener) {
        mActivity = activity;
        mContainer = container;
        mAdListener = adListener;
        jySplashAdParams = splashAdParams;
        // A null params object gives a null placement id, which the isEmpty check below reports as
        // a placementId error once activity and container have passed.
        mPosId = splashAdParams == null ? null : splashAdParams.placementId;

        // Clamp to 3000..5000 ms: a request of 0 or 2000 becomes 3000, 8000 becomes 5000, and 4000
        // is kept.
        int fetchDelay = splashAdParams == null ? 0 : splashAdParams.fetchDelay;
        if (fetchDelay < 3000) {
            fetchDelay = 3000;
        } else if (fetchDelay > 5000) {
            fetchDelay = 5000;
        }
        mFetchDelay = fetchDelay;

        // The three checks run in order and stop at the first failure, which reaches onError
        // before the caller even holds the new object; no ad is requested in that case.
        if (activity == null) {
            if (adListener != null) {
                adListener.onError(new AdvError("activity is null", Constant.ERROR_UN_KNOW));
            }
            return;
        }
        if (container == null) {
            if (adListener != null) {
                adListener.onError(new AdvError("container is null", Constant.ERROR_UN_KNOW));
            }
            return;
        }
        if (TextUtils.isEmpty(mPosId)) {
            if (adListener != null) {
                adListener.onError(new AdvError("placementId is null", Constant.ERROR_UN_KNOW));
            }
            return;
        }

        // initAD is called before slotList is assigned; doConfig copes with that order because it
        // loads the list itself whenever slotList is still null.
        initAD(mPosId);
        slotList = ConfigManager.getInstance().slotListBeans(mPosId);
        //config未初始化完成时，则通过slotListBeans获取
        if (slotList == null) {
            slotList = slotListBeans(mPosId);
        }
    }

    /**
     * Requests the ad through JySplash with the slot's is_third_policy flag; this path reports no
     * stats, and only a GET_AD_FAIL error leads to a fallback.
     */
    @Override
    protected void initJY(ConfigBean.SlotListBean slotBean) {
        JyLog.d("JYSDK--SPLASH==> initJY official");
        new JySplash(mActivity,
                mContainer,
                mPosId,
                new JySplashListener() {
                    @Override
                    public void onADDismissed() {
                        if (mAdListener != null) {
                            mAdListener.onADDismissed();
                        }
                    }

                    @Override
                    public void onError(AdvError error) {
                        // With no listener nothing happens, not even a fallback attempt; the same
                        // gate wraps every doConfig call in this class.
                        if (mAdListener != null) {
                            //判断是官方源无广告则走config
                            if (error.getCode() == Constant.ERROR_GET_AD_FAIL){
                                if (!doConfig()) {
                                    mAdListener.onError(error);
                                }
                            } else {
                                mAdListener.onError(error);
                            }
                        }
                    }

                    @Override
                    public void onADPresent() {
                        if (mAdListener != null) {
                            mAdListener.onADPresent();
                        }
                    }

                    @Override
                    public void onADClicked() {
                        if (mAdListener != null) {
                            mAdListener.onADClicked();
                        }
                    }

                    @Override
                    public void onADTick(long l) {
                        if (mAdListener != null) {
                            mAdListener.onADTick(l);
                        }
                    }

                    @Override
                    public void onADExposure() {
                        if (mAdListener != null) {
                            mAdListener.onADExposure();
                        }
                    }
                },
                slotBean.is_third_policy);
    }

    /**
     * An empty GDT version name is taken as the SDK being absent, and the request ends with the
     * PlatformUtils error before any SDK call.
     */
    @Override
    protected void initGDT(ConfigBean.SlotListBean slotBean) {
        JyLog.d("JYSDK--SPLASH==> gtd splash");

        if (TextUtils.isEmpty(JYSDK.getGDTVersionName())) {
            if (mAdListener != null) {
                Log.w(Constant.SDKTAG, "gdt platform not exit");
                mAdListener.onError(PlatformUtils.gdtNoExitError());
            }
            return;
        }
        // One StatsManager per request, shared by the click and exposure callbacks of this
        // SplashAD.
        final StatsManager statsManager = new StatsManager();

        // The provider is set up with the slot's dsp_app_id before SplashAD is built with the
        // slot's dsp_pos_id.
        ConfigManager.getInstance().initGDT(mActivity,slotBean.dsp_app_id);
        SplashAD mGdtSplashAD = new SplashAD(mActivity, slotBean.dsp_pos_id, new SplashADListener() {
            @Override
            public void onADDismissed() {
                JyLog.d("JYSDK--SPLASH==> onADDismissed");
                if (mAdListener != null) {
                    mAdListener.onADDismissed();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                JyLog.d("JYSDK--SPLASH==> onNoAD" + adError.getErrorMsg() + ", " + adError.getErrorCode());
                //判断是config源无广告则走申遍候补位逻辑
                if (mAdListener != null) {
                    // A true result means another slot has already taken over, so this error is
                    // not reported and the listener only hears from the next provider.
                    if (!doConfig()) {
                        //当前线程没有looper时先创建looper再回调
                        Looper looper = null;
                        // Looper.prepare() throws if the thread already has a Looper, so it is
                        // called, and the loop run, only when myLooper() is null.
                        if (Looper.myLooper() == null) {
                            Looper.prepare();
                            looper = Looper.myLooper();
                        }
                        //格式化gdt-error数据格式
                        mAdListener.onError(ConvertUtils.convertGDTTOAdError(adError));
                        // When a looper was prepared here, the thread then runs its message loop
                        // so messages posted during onError can be handled; loop() returns only
                        // once that looper is quit.
                        if (looper != null) {
                            Looper.loop();
                            looper.quit();
                        }
                    }
                }
            }

            @Override
            public void onADPresent() {
                JyLog.d("JYSDK--SPLASH==> onADPresent");
                if (mAdListener != null) {
                    mAdListener.onADPresent();
                }
            }

            @Override
            public void onADClicked() {
                // Clicks are reported with 2 before the listener is told; the exposure callback
                // reports 1 after notifying the listener.
                JyLog.d("JYSDK--SPLASH==> onADClicked");
                //点击上报
                statsManager.reportSDKStats(mActivity, mPosId, slotBean, 2);
                if (mAdListener != null) {
                    mAdListener.onADClicked();
                }
            }

            @Override
            public void onADTick(long l) {
                JyLog.d("JYSDK--SPLASH==> onADTick");
                if (mAdListener != null) {
                    mAdListener.onADTick(l);
                }
            }

            @Override
            public void onADExposure() {
                JyLog.d("JYSDK--SPLASH==> onADExposure");
                if (mAdListener != null) {
                    mAdListener.onADExposure();
                }
                //展示后上报
                statsManager.reportSDKStats(mActivity, mPosId, slotBean, 1);
            }

            // Load completion is not forwarded; for this provider the listener learns of success
            // only through onADPresent.
            @Override
            public void onADLoaded(long l) {

            }
        }, mFetchDelay);

        // Starts the request into mContainer; the timeout was given to the SplashAD constructor.
        mGdtSplashAD.fetchAndShowIn(mContainer);
    }

    @Override
    protected void initJD(ConfigBean.SlotListBean slotBean) {
        // Same absence check as GDT, using the JD version name.
        if (TextUtils.isEmpty(JYSDK.getJDVersionName())) {
            if (mAdListener != null) {
                Log.w(Constant.SDKTAG, "jd platform not exit");
                mAdListener.onError(PlatformUtils.jdNoExitError());
            }
            return;
        }
        final StatsManager statsManager = new StatsManager();

        // After the provider is set up with dsp_app_id, the placement is sized from the caller's
        // width and height; tolerate time is mFetchDelay in whole seconds by integer division, so
        // 3500 becomes 3 and 5000 becomes 5, and the skip time is fixed at 5.
        ConfigManager.getInstance().initJD(mActivity,slotBean.dsp_app_id);
        // 请求广告参数配置
        JadPlacementParams placementParam = new JadPlacementParams.Builder()
                .setPlacementId(slotBean.dsp_pos_id)
                .setSupportDeepLink(true)
                .setSize(jySplashAdParams.width, jySplashAdParams.height)
                .setTolerateTime(mFetchDelay / 1000)    // 请求TimeOut时间
                .setSkipTime(5)           // 跳过广告展示时长
                .build();
        // Stored in the field so destroy can release it later; nothing is requested until loadAd
        // below.
        jadSplash = new JadSplash(mActivity,
                placementParam,
                new JadListener() {
                    // Load success is ignored; the listener is told of a present only when
                    // rendering succeeds.
                    @Override
                    public void onAdLoadSuccess() {
                    }

                    // A failed load tries the next slot and, when none is left, reports the
                    // provider's code with its message prefixed.
                    @Override
                    public void onAdLoadFailed(int i, String s) {
                        JyLog.d("JYSDK--SPLASH==> jd-onAdLoadFailed" + s + ", " + i);
                        //判断是config源无广告则走申遍候补位逻辑
                        if (mAdListener != null) {
                            if (!doConfig()) {
                                mAdListener.onError(new AdvError("lizhi_jd:" + s, i));
                            }
                        }
                    }

                    @Override
                    public void onAdRenderSuccess(View view) {
                        // The listener hears onADPresent before the rendered view is added to
                        // mContainer, so at that moment the container does not yet hold the ad
                        // view.
                        JyLog.d("JYSDK--SPLASH==> onADPresent");
                        if (mAdListener != null) {
                            mAdListener.onADPresent();
                        }
                        mContainer.addView(view);
                    }

                    // A render failure goes through the same fallback as a load failure, but its
                    // message is passed on without a prefix.
                    @Override
                    public void onAdRenderFailed(int i, String s) {
                        JyLog.d("JYSDK--SPLASH==> jd-onAdRenderFailed" + s + ", " + i);
                        if (mAdListener != null) {
                            if (!doConfig()) {
                                mAdListener.onError(new AdvError(s, i));
                            }
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        JyLog.d("JYSDK--SPLASH==> onADClicked");
                        //点击上报
                        statsManager.reportSDKStats(mActivity, mPosId, slotBean, 2);
                        if (mAdListener != null) {
                            mAdListener.onADClicked();
                        }

                    }

                    @Override
                    public void onAdExposure() {
                        JyLog.d("JYSDK--SPLASH==> onADExposure");
                        if (mAdListener != null) {
                            mAdListener.onADExposure();
                        }
                        //展示后上报
                        statsManager.reportSDKStats(mActivity, mPosId, slotBean, 1);

                    }

                    @Override
                    public void onAdDismissed() {
                        JyLog.d("JYSDK--SPLASH==> onADDismissed");
                        if (mAdListener != null) {
                            mAdListener.onADDismissed();
                        }
                    }
                });
        jadSplash.loadAd();
    }

    @Override
    protected void initOppo(ConfigBean.SlotListBean slotBean) {
        if (TextUtils.isEmpty(JYSDK.getOPPOVersionName())) {
            if (mAdListener != null) {
                Log.w(Constant.SDKTAG, "oppo platform not exit");
                mAdListener.onError(PlatformUtils.oppoNoExitError());
            }
            return;
        }
        final StatsManager statsManager = new StatsManager();

        //oppo
        try {
            // Everything from provider setup to building SplashAd is inside the try, so an
            // exception anywhere there becomes an ERROR_OPPO_ERROR callback instead of
            // propagating.
            ConfigManager.getInstance().initOppo(mActivity, slotBean.dsp_app_id);

            SplashAdParams adParams;
            // Without caller params only the timeout and the preload-page flag are set; with them,
            // title, description and bottom area are passed as well.
            if (jySplashAdParams == null) {
                adParams = new SplashAdParams.Builder()
                        .setFetchTimeout(mFetchDelay)
                        .setShowPreLoadPage(false)
                        .build();
            } else {
                JyLog.d("jySplashAdParams-->" + jySplashAdParams.toString());
                adParams = new SplashAdParams.Builder()
                        .setFetchTimeout(mFetchDelay)
                        .setShowPreLoadPage(false)
                        .setTitle(jySplashAdParams.title)
                        .setDesc(jySplashAdParams.desc)
                        .setBottomArea(jySplashAdParams.bottomArea)
                        .build();
            }

            // The SplashAd instance is not kept in any field, and no load call follows its
            // construction here.
            new SplashAd(mActivity, slotBean.dsp_pos_id, new ISplashAdListener() {
                @Override
                public void onAdDismissed() {
                    JyLog.d("JYSDK--SPLASH==> onADDismissed");
                    if (mAdListener != null) {
                        mAdListener.onADDismissed();
                    }
                }

                // This overload only logs; listener events come from the no-argument onAdShow.
                @Override
                public void onAdShow(String s) {
                    JyLog.d("JYSDK--SPLASH==> onAdShow" + s);
                }

                // One show event is mapped to both onADPresent and onADExposure, followed by the
                // exposure report with 1.
                @Override
                public void onAdShow() {
                    JyLog.d("JYSDK--SPLASH==> onAdShow");
                    if (mAdListener != null) {
                        mAdListener.onADPresent();
                    }
                    JyLog.d("JYSDK--SPLASH==> onADExposure");
                    if (mAdListener != null) {
                        mAdListener.onADExposure();
                    }
                    //展示后上报
                    statsManager.reportSDKStats(mActivity, mPosId, slotBean, 1);
                }

                // The single-argument failure is ignored; only the overload with a code drives
                // fallback and error reporting.
                @Override
                public void onAdFailed(String s) {

                }

                @Override
                public void onAdFailed(int i, String s) {
                    JyLog.d("JYSDK--SPLASH==> onNoAD" + s + ", " + i);
                    //判断是config源无广告则走申遍候补位逻辑
                    if (mAdListener != null) {
                        // As with GDT, true means the next slot took over and this failure is not
                        // reported.
                        if (!doConfig()) {
                            //当前线程没有looper时先创建looper再回调
                            Looper looper = null;
                            // Looper.prepare() throws if the thread already has a Looper, so it is
                            // called, and the loop run, only when myLooper() is null.
                            if (Looper.myLooper() == null) {
                                Looper.prepare();
                                looper = Looper.myLooper();
                            }
                            //格式化error数据格式
                            mAdListener.onError(new AdvError("lizhi-oppo:" + s, i));
                            if (looper != null) {
                                Looper.loop();
                                looper.quit();
                            }
                        }
                    }
                }

                @Override
                public void onAdClick() {
                    JyLog.d("JYSDK--SPLASH==> onADClicked");
                    //点击上报
                    statsManager.reportSDKStats(mActivity, mPosId, slotBean, 2);
                    if (mAdListener != null) {
                        mAdListener.onADClicked();
                    }
                }
            }, adParams);
        } catch (Exception e) {
            Log.e("oppo splash", e.getLocalizedMessage());
            if (mAdListener != null) {
                // The message joins the fixed prefix and the exception text with no separator, and
                // no fallback to the next slot is tried from here.
                mAdListener.onError(new AdvError("OPPO SDK ERROR" + e.getLocalizedMessage(), Constant.ERROR_OPPO_ERROR));
            }
        }
    }


    @Override
    protected void initVivo(ConfigBean.SlotListBean slotBean) {
        JyLog.d("JYSDK--SPLASH==> init Vivo splash");
        if (TextUtils.isEmpty(JYSDK.getVivoVersionName())) {
            if (mAdListener != null) {
                Log.w(Constant.SDKTAG, "vivo platform not exit");
                mAdListener.onError(PlatformUtils.vivoNoExitError());
            }
            return;
        }
        try {
            final StatsManager statsManager = new StatsManager();

            ConfigManager.getInstance().initVivo(mActivity,slotBean.dsp_app_id);
            // The vivo builder is keyed by the slot's dsp_pos_id.
            com.vivo.mobilead.splash.SplashAdParams.Builder splashAdParams = new com.vivo.mobilead.splash.SplashAdParams.Builder(slotBean.dsp_pos_id);

            // With caller params, an empty desc falls back to a fixed greeting and an empty title
            // to the app name from PhoneInfoUtils, and bottomArea is added as a custom view;
            // without params the same defaults are used and no custom view is added.
            if (jySplashAdParams != null) {
                splashAdParams.setAppDesc(TextUtils.isEmpty(jySplashAdParams.desc) ? "欢迎使用" : jySplashAdParams.desc)
                        .setAppTitle(TextUtils.isEmpty(jySplashAdParams.title) ? PhoneInfoUtils.getAppName(mActivity) : jySplashAdParams.title)
                        .setFetchTimeout(mFetchDelay)
                        .setSupportCustomView(true)
                        .addCustomSplashBottomView(jySplashAdParams.bottomArea);
            } else {
                splashAdParams.setAppDesc("欢迎使用")
                        .setAppTitle(PhoneInfoUtils.getAppName(mActivity))
                        .setFetchTimeout(mFetchDelay);
            }

            // Like OPPO's onAdShow, onADPresent below fires present and exposure together.
            VivoSplashAd vivoSplashAd = new VivoSplashAd(mActivity, new SplashAdListener() {
                /**
                 * 广告关闭时的回调
                 */
                public void onADDismissed() {
                    JyLog.d("JYSDK--SPLASH==> onADDismissed");
                    if (mAdListener != null) {
                        mAdListener.onADDismissed();
                    }
                }

                /**
                 * 广告加载失败的回调
                 *
                 * @param adError 错误码和错误原因信息
                 */
                public void onNoAD(com.vivo.ad.model.AdError adError) {
                    JyLog.d("JYSDK--SPLASH==> onNoAD" + adError.getErrorMsg() + ", " + adError.getErrorCode());
                    //判断是config源无广告则走申遍候补位逻辑
                    if (mAdListener != null) {
                        // True means another slot is already loading, so this no-ad result stays
                        // silent.
                        if (!doConfig()) {
                            //当前线程没有looper时先创建looper再回调
                            Looper looper = null;
                            // Looper.prepare() throws if the thread already has a Looper, so it is
                            // called, and the loop run, only when myLooper() is null.
                            if (Looper.myLooper() == null) {
                                Looper.prepare();
                                looper = Looper.myLooper();
                            }
                            //格式化vivo-error数据格式
                            mAdListener.onError(ConvertUtils.convertVivoTOAdError(adError));
                            if (looper != null) {
                                Looper.loop();
                                looper.quit();
                            }
                        }
                    }
                }

                /**
                 * 广告展示时回调
                 */
                public void onADPresent() {
                    // Present and exposure are sent back to back, then the exposure report with 1.
                    if (mAdListener != null) {
                        mAdListener.onADPresent();
                    }
                    JyLog.d("JYSDK--SPLASH==> onADExposure");
                    if (mAdListener != null) {
                        mAdListener.onADExposure();
                    }
                    //展示后上报
                    statsManager.reportSDKStats(mActivity, mPosId, slotBean, 1);
                }

                /**
                 * 广告点击时回调
                 */
                public void onADClicked() {
                    JyLog.d("JYSDK--SPLASH==> onADClicked");
                    //点击上报
                    statsManager.reportSDKStats(mActivity, mPosId, slotBean, 2);
                    if (mAdListener != null) {
                        mAdListener.onADClicked();
                    }
                }
            }, splashAdParams.build());

            // vivoSplashAd is a local, so destroy has no handle to it.
            vivoSplashAd.loadAd();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a missing configuration to the listener, if one is set, as ERROR_CONFIG_ERROR.
     */
    @Override
    protected void configError() {
        if (mAdListener != null) {
            mAdListener.onError(new AdvError("no config", Constant.ERROR_CONFIG_ERROR));
        }
    }

    //走config逻辑：返回true表示已转去请求下一个候补位，返回false表示没有可用的候补位或请求过程出现异常
    private boolean doConfig() {
        // Example: with slots [A, B, C] and A failing, A is removed and B dispatched; if B fails,
        // B is removed and C dispatched; if C fails the list holds one entry, so nothing is
        // removed and false is returned.
        try {
            // Covers the case where the constructor's lookup has not run or gave null; a null
            // result here leads to false.
            if (slotList == null) {
                slotList = slotListBeans(mPosId);
            }
            if (slotList != null) {
                // Needing more than one entry means the removal always leaves a head to try; the
                // list is changed in place, so each call uses up one entry.
                if (slotList.size() > 1) {
                    slotList.remove(0);
                    ConfigBean.SlotListBean slotBean = slotList.get(0);

                    // A null entry or one without an id ends the chain with false, after the
                    // failed head has already been removed.
                    if (slotBean == null || TextUtils.isEmpty(slotBean.id)) {
                        JyLog.w("config not loaded, or mPosId is not avaiable");
                        return false;
                    }
                    // Recorded before dispatch so destroy later acts on the provider now in use.
                    is_sdk = slotBean.is_sdk;
                    switch (slotBean.is_sdk) {
                        case ConfigManager.OFFICIAL_DPS_ID:
                            initJY(slotBean);
                            break;
                        case ConfigManager.GDT_DPS_ID:
                            initGDT(slotBean);
                            break;
                        case ConfigManager.JD_DPS_ID:
                            initJD(slotBean);
                            break;
                        case ConfigManager.OPPO_DPS_ID:
                            JyLog.d("JYSDK--SPLASH==> slotBean.dsp_pos_id:" + slotBean.dsp_pos_id + ", slotBean.dsp_app_id" + slotBean.dsp_app_id);
                            initOppo(slotBean);
                            break;
                        case ConfigManager.VIVO_DPS_ID:
                            initVivo(slotBean);
                            break;
                        // An unrecognised is_sdk is served by JySplash.
                        default:
                            initJY(slotBean);
                            break;
                    }
                    // True is returned whenever a provider was dispatched, including when that
                    // provider's absence check has already reported an error to the listener.
                    return true;
                }
            }
        } catch (Exception e) {
            //异常时按未处理返回，由调用方回调错误
            JyLog.w("doConfig failed: " + e.getLocalizedMessage());
            // Any exception from lookup or dispatch, including one thrown inside a provider's init
            // method, is logged and turned into false so the caller reports its own error.
            return false;
        }
        return false;
    }

    /**
     * Only the JD case calls anything, and only when initJD created jadSplash; the OPPO id has no
     * case and leaves the switch untouched.
     */
    public void destroy() {
        // Needs both a placement id and a recorded is_sdk, so an instance whose constructor
        // returned early does nothing here.
        if (mPosId != null && !TextUtils.isEmpty(is_sdk)) {
            switch (is_sdk) {
                case ConfigManager.OFFICIAL_DPS_ID:
                    break;
                case ConfigManager.GDT_DPS_ID:  //广点通
                    break;
                case ConfigManager.JD_DPS_ID:  //京准通
                    if (jadSplash != null)
                        jadSplash.destroy();
                    break;
                case ConfigManager.VIVO_DPS_ID:  //Vivo
                    break;
            }
        }
    }
}
