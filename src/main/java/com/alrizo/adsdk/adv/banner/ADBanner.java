/*
 * Wraps one banner ad position over several ad platforms: the in-house JY banner, GDT, JD, OPPO
 * and vivo. On the first load it fetches the remote config on a worker thread. On the main thread
 * it groups the slots by id, takes the first slot for this position id, stores that slot's
 * platform id in the inherited is_sdk field, and then builds and loads the matching platform
 * banner. Later calls to loadAD, getBannerView, destory and setRefresh switch on is_sdk to reach
 * that same platform object. Every platform callback is forwarded to the caller's
 * ADBannerListener, and exposures and clicks are also reported through StatsManager with codes 1
 * and 2.
 */
package com.alrizo.adsdk.adv.banner;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.heytap.msp.mobad.api.ad.BannerAd;
import com.heytap.msp.mobad.api.listener.IBannerAdListener;
import com.jd.ad.sdk.imp.JadListener;
import com.jd.ad.sdk.imp.banner.JadBanner;
import com.jd.ad.sdk.work.JadPlacementParams;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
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
import com.alrizo.jysdk.adv.banner.BannerAdListener;
import com.alrizo.jysdk.adv.banner.JyBannerView;
import com.alrizo.jysdk.bean.ConfigBean;
import com.alrizo.jysdk.network.API;
import com.alrizo.jysdk.singleton.HttpSingleton;
import com.alrizo.jysdk.singleton.MainHandler;
import com.alrizo.jysdk.singleton.ThreadPoolSingleton;
import com.alrizo.jysdk.util.JyLog;
import com.alrizo.jysdk.util.PlatformUtils;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAd;
import com.vivo.mobilead.unified.banner.UnifiedVivoBannerAdListener;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/*
* 横幅广告
*/
public class ADBanner extends ADAbsolute {

    /**
     * Host activity, used to build every platform banner and as the context for stats reports and
     * platform init.
     */
    private final Activity mActivity;
    private final String mPosId;
    private final ADBannerListener mAdListener;
    /**
     * Size after ConvertUtils conversion; only the JD placement reads its width and height.
     */
    private final ADvSize mADvSize;

    /**
     * Only one of these platform objects is built per instance, the one for the platform chosen by
     * the config; the others stay null.
     */
    private JyBannerView mJyBannerView; //聚源
    private UnifiedBannerView mGDTBannerView; //广点通
    private BannerAd oppoBannerAd; //oppo
    private UnifiedVivoBannerAd vivoBannerAd; //vivo

    /**
     * Refresh interval in seconds; initVivo passes it to the vivo builder at construction time, so
     * it only affects vivo if set before that ad is built.
     */
    private int refresh = 30;
    private JadBanner mJadBanner; //京东
    /**
     * View delivered by the JD render callback; null until JD reports a successful render.
     */
    private View mJadView;
    /**
     * Taken from the OPPO ad right after construction, so it is available before any load
     * completes.
     */
    private View OPPOADView;
    private View vivoADView;
    /**
     * Reporter for exposure (code 1) and click (code 2) stats; loadAD creates one, and each
     * platform's receive or ready callback replaces it with a new instance.
     */
    private StatsManager statsManager;

    /**
     * Keeps only the caller's arguments; nothing is built or fetched until loadAD runs.
     */
    public ADBanner(Activity activity, String posId, ADvSize size, ADBannerListener listener) {

        this.mActivity = activity;
        this.mPosId = posId;
        this.mAdListener = listener;
        this.mADvSize = ConvertUtils.convertToADVSize(size);

    }

    /**
     * Slots from the last config fetch whose id equals mPosId, in config order; it is null if the
     * config had none for this position.
     */
    private ArrayList<ConfigBean.SlotListBean> slotList = new ArrayList<ConfigBean.SlotListBean>();

    /**
     * Builds the JY banner with this instance's own position id rather than the slot's platform
     * ids, and relays its five callbacks unchanged to the caller.
     */
    @Override
    protected void initJY(ConfigBean.SlotListBean slot) {
        BannerAdListener adListener = new BannerAdListener() {
            @Override
            public void onADClosed() {
                if (mAdListener != null) {
                    mAdListener.onADClosed();
                }
            }

            @Override
            public void onADClicked() {
                if (mAdListener != null) {
                    mAdListener.onADClicked();
                }

            }

            @Override
            public void onADExposure() {
                if (mAdListener != null) {
                    mAdListener.onADExposure();
                }

            }

            @Override
            public void onADReceive() {
                if (mAdListener != null) {
                    mAdListener.onADReceive();
                }
            }

            @Override
            public void onError(AdvError error) {
                if (mAdListener != null) {
                    mAdListener.onError(error);
                }
            }
        };
        mJyBannerView = new JyBannerView(mActivity, mPosId, adListener);
    }

    /**
     * Leaves mGDTBannerView null when the GDT library is absent, so the null check in loadAD skips
     * loading and the caller gets only the platform-missing error.
     */
    @Override
    protected void initGDT(final ConfigBean.SlotListBean slot) {
        // An empty version name is taken as a sign that the platform library is not in the app;
        // the JD, OPPO and vivo init methods use the same check.
        if (TextUtils.isEmpty(JYSDK.getGDTVersionName())) {
            if (mAdListener != null) {
                Log.w(Constant.SDKTAG, "gdt platform not exit");
                mAdListener.onError(PlatformUtils.gdtNoExitError());
            }
            return;
        }
        // The platform SDK is initialised with the slot's app id before its banner view is
        // constructed.
        ConfigManager.getInstance().initGDT(mActivity, slot.dsp_app_id);
        UnifiedBannerADListener adListener = new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError adError) {
                JyLog.d("gdt banner error" + ":" + adError.getErrorMsg()+"code:"+adError.getErrorCode());
                if (mAdListener != null) {
                    mAdListener.onError(ConvertUtils.convertGDTTOAdError(adError));
                }
            }

            @Override
            public void onADReceive() {
                // A fresh reporter is made when an ad arrives, before the exposure and click
                // callbacks below use it.
                statsManager = new StatsManager();
                if (mAdListener != null) {
                    mAdListener.onADReceive();
                }
            }

            @Override
            public void onADExposure() {
                if (mAdListener != null) {
                    mAdListener.onADExposure();
                }
                statsManager.reportSDKStats(mActivity, mPosId, slot, 1);

            }

            @Override
            public void onADClicked() {
                if (mAdListener != null) {
                    mAdListener.onADClicked();
                }
                statsManager.reportSDKStats(mActivity, mPosId, slot, 2);
            }

            // Leaving the app and overlay open or close events are not forwarded to the caller.
            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADOpenOverlay() {

            }

            @Override
            public void onADCloseOverlay() {

            }

            @Override
            public void onADClosed() {
                if (mAdListener != null) {
                    mAdListener.onADClosed();
                }
            }
        };
        // The GDT banner is itself a View, so getBannerView returns this object directly.
        mGDTBannerView = new UnifiedBannerView(mActivity, slot.dsp_pos_id, adListener);
    }

    /**
     * Builds the JD banner sized from mADvSize; the caller is told an ad arrived only when JD
     * delivers a rendered view, not on material load.
     */
    @Override
    protected void initJD(final ConfigBean.SlotListBean slot) {
        if (TextUtils.isEmpty(JYSDK.getJDVersionName())) {
            if (mAdListener != null) {
                Log.w(Constant.SDKTAG, "jd platform not exit");
                mAdListener.onError(PlatformUtils.jdNoExitError());
            }
            return;
        }

        ConfigManager.getInstance().initJD(mActivity, slot.dsp_app_id);
        JadPlacementParams jadParams = new JadPlacementParams.Builder()
                .setPlacementId(slot.dsp_pos_id) //广告位ID
                .setSize(mADvSize.getWidth(), mADvSize.getHeight())
                .setSupportDeepLink(true) //支持scheme时需要设置为true
                .setCloseHide(false) //true支持广告点击后，该广告位再次轮播广告时自动关闭
                .build();
        mJadBanner = new JadBanner(mActivity, jadParams, new JadListener() { //创建广告实例
            @Override
            public void onAdLoadSuccess() { //广告物料加载成功
                Log.e("Banner", "onAdLoadSuccess");
            }
            @Override
            public void onAdLoadFailed(final int errCode, final String ext) { //加载失败
                Log.e("Banner", "onAdLoadFailed" + errCode + ":" + ext);
                if (mAdListener != null) {
                    mAdListener.onError(new AdvError("jd:" + ext, errCode));
                }
            }
            @Override
            public void onAdRenderSuccess(final View v) { //加载成功，通知渲染视图
                Log.e("Banner", "onAdRenderSuccess");
                // Stored before notifying the caller, so getBannerView returns the JD view as soon
                // as onADReceive fires.
                mJadView = v;
                statsManager = new StatsManager();
                if (mAdListener != null) {
                    mAdListener.onADReceive();
                }
            }
            @Override
            public void onAdRenderFailed(int errCode, String ext) {
                Log.e("Banner", "onAdRenderFailed" + errCode + "error" + ext);
                if (mAdListener != null) {
                    mAdListener.onError(new AdvError("jd renderFailed:" + ext, errCode));
                }
            }
            @Override
            public void onAdClicked() {
                if (mAdListener != null) {
                    mAdListener.onADClicked();
                }
                statsManager.reportSDKStats(mActivity, mPosId, slot, 2);
            }
            @Override
            public void onAdExposure() {
                if (mAdListener != null) {
                    mAdListener.onADExposure();
                }
                statsManager.reportSDKStats(mActivity, mPosId, slot, 1);

            }
            @Override
            public void onAdDismissed() { //广告关闭时触发
                if (mAdListener != null) {
                    mAdListener.onADClosed();
                }
            }
        });
    }

    /**
     * Creates the OPPO banner and grabs its view at once; any exception thrown while doing so is
     * turned into an error callback carrying Constant.ERROR_OPPO_ERROR.
     */
    @Override
    protected void initOppo(final ConfigBean.SlotListBean slot) {
        try {
            if (TextUtils.isEmpty(JYSDK.getOPPOVersionName())) {
                if (mAdListener != null) {
                    Log.w(Constant.SDKTAG, "oppo platform not exit");
                    mAdListener.onError(PlatformUtils.oppoNoExitError());
                }
                return;
            }
            ConfigManager.getInstance().initOppo(mActivity, slot.dsp_app_id);
            oppoBannerAd = new BannerAd(mActivity, slot.dsp_pos_id);
            OPPOADView = oppoBannerAd.getAdView();
            oppoBannerAd.setAdListener(new IBannerAdListener() {
                @Override
                public void onAdReady() {
                    if (mAdListener != null) {
                        mAdListener.onADReceive();
                    }
                    // Here the caller is notified before the reporter is replaced, the opposite
                    // order to the other platforms.
                    statsManager = new StatsManager();
                }

                @Override
                public void onAdClose() {
                    if (mAdListener != null) {
                        mAdListener.onADClosed();
                    }
                }

                @Override
                public void onAdShow() {
                    if (mAdListener != null) {
                        mAdListener.onADExposure();
                    }
                    statsManager.reportSDKStats(mActivity, mPosId, slot, 1);

                }

                // Only the two-argument failure callback, which carries a code, is passed on to
                // the caller.
                @Override
                public void onAdFailed(String s) {

                }

                @Override
                public void onAdFailed(int i, String s) {
                    if (mAdListener != null) {
                        mAdListener.onError(new AdvError(s, i));
                    }
                }

                @Override
                public void onAdClick() {
                    if (mAdListener != null) {
                        mAdListener.onADClicked();
                    }
                    statsManager.reportSDKStats(mActivity, mPosId, slot, 2);

                }
            });
        } catch (Exception e) {
            if (mAdListener != null) {
                mAdListener.onError(new AdvError("OPPO SDK ERROR" + e.getLocalizedMessage(), Constant.ERROR_OPPO_ERROR));
            }
        }
    }

    /**
     * Builds the vivo banner with the current refresh interval; its view becomes available only
     * when onAdReady fires.
     */
    @Override
    protected void initVivo(final ConfigBean.SlotListBean slot) {
        try {
            if (TextUtils.isEmpty(JYSDK.getVivoVersionName())) {
                if (mAdListener != null) {
                    Log.w(Constant.SDKTAG, "vivo platform not exit");
                    mAdListener.onError(PlatformUtils.vivoNoExitError());
                }
                return;
            }
            ConfigManager.getInstance().initVivo(mActivity, slot.dsp_app_id);
            AdParams.Builder builder = new AdParams.Builder(slot.dsp_pos_id);
            builder.setRefreshIntervalSeconds(refresh);

            vivoBannerAd = new UnifiedVivoBannerAd(mActivity, builder.build(), new UnifiedVivoBannerAdListener() {
                @Override
                public void onAdReady(@NonNull View view) {
                    statsManager = new StatsManager();
                    if (mAdListener != null) {
                        mAdListener.onADReceive();
                    }
                    // Until this callback runs vivoADView is null, so getBannerView returns null
                    // for vivo before the first ad is ready.
                    vivoADView = view;
                }

                @Override
                public void onAdFailed(@NonNull VivoAdError vivoAdError) {
                    if (mAdListener != null) {
                        mAdListener.onError(new AdvError("acme_vivo:" + vivoAdError.getMsg(), vivoAdError.getCode()));
                    }
                }

                @Override
                public void onAdClick() {
                    if (mAdListener != null) {
                        mAdListener.onADClicked();
                    }
                    statsManager.reportSDKStats(mActivity, mPosId, slot, 2);
                }

                @Override
                public void onAdClose() {
                    if (mAdListener != null) {
                        mAdListener.onADClosed();
                    }
                }

                @Override
                public void onAdShow() {
                    if (mAdListener != null) {
                        mAdListener.onADExposure();
                    }

                    statsManager.reportSDKStats(mActivity, mPosId, slot, 1);


                }
            });
        } catch (Exception e) {
            if (mAdListener != null) {
                mAdListener.onError(new AdvError("OPPO SDK ERROR" + e.getLocalizedMessage(), Constant.ERROR_OPPO_ERROR));
            }
        }
    }


    /**
     * 获取bannerView
     *
     * @return View
     */
    public View getBannerView() {
        // With no position id a blank View is returned so the caller always gets something it can
        // add to a layout.
        if (mPosId == null) {
            Log.w("acme", "posId not support  is null");
            return new View(mActivity);
        }

        // While is_sdk has not been set, for example before the config fetch finishes, the default
        // branch returns mJyBannerView, which is null unless initJY has run.
        switch (is_sdk) {
            case ConfigManager.OFFICIAL_DPS_ID: {
                return mJyBannerView;
            }
            case ConfigManager.GDT_DPS_ID: {
                return mGDTBannerView;
            }
            case ConfigManager.OPPO_DPS_ID: {
                return OPPOADView;
            }
            case ConfigManager.JD_DPS_ID: {
                // JD falls back to the JY banner field until a render succeeds; for example, after
                // a JD render failure mJadView stays null and mJyBannerView is returned.
                if (mJadView != null) {
                    return mJadView;
                } else {
                    return mJyBannerView;
                }
            }
            case ConfigManager.VIVO_DPS_ID: {
                return vivoADView;
            }


            default: {
                return mJyBannerView;
            }


        }
    }

    /**
     * 加载广告
     */
    public void loadAD() {
        // Same as loadAD(null); a request object matters only to the JY banner, as the other
        // platforms' load calls take no arguments.
        loadAD(null);
    }

    /**
     * The first call, while is_sdk is empty, fetches the config and initialises a platform; later
     * calls reuse the platform already chosen. On failure the caller hears of it through
     * configError or a platform onError.
     */
    public void loadAD(final AdRequest adRequest) {
        if (mPosId == null) {
            configError();
            return;
        }

        // Gives the reporter a value before any callback runs; it is replaced again when a
        // platform reports an ad.
        statsManager = new StatsManager();

        // The fetch is run on the thread pool because it is a blocking HTTP call, and its result
        // is handled back on the main handler.
        if (TextUtils.isEmpty(is_sdk)) {
            // 拉取配置后按广告位选择平台并加载
            ThreadPoolSingleton.getInstance().addTask(new Runnable() {
                @Override
                public void run() {

                    try {
                        // POST with an empty body to the config URL; the returned string is the
                        // decrypted JSON that ConfigBean.fromJSON parses.
                        String decrypt = HttpSingleton.getSingleton().sendBytePostCrypt(API.getConfigURL(), "");

                        MainHandler.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // Parsing and platform setup run on the main thread, since the
                                // platform banners create views and call back into the caller's
                                // listener.
                                ConfigBean mConfigBean = ConfigBean.fromJSON(decrypt);
                                HashMap<String, ArrayList<ConfigBean.SlotListBean>> posData =
                                        new HashMap<String, ArrayList<ConfigBean.SlotListBean>>();
                                List<ConfigBean.SlotListBean> slotLists = mConfigBean.slot_list;
                                if (slotLists == null) {
                                    configError();
                                    return;
                                }
                                // Groups slots by id, skipping entries with an empty id; for slot
                                // ids "a", "b", "a" the map becomes {"a": [first, third], "b":
                                // [second]}.
                                for (ConfigBean.SlotListBean slotItem : slotLists) {
                                    if (TextUtils.isEmpty(slotItem.id)) {
                                        continue;
                                    }
                                    ArrayList<ConfigBean.SlotListBean> itemList = posData.get(slotItem.id);
                                    if (itemList == null) {
                                        itemList = new ArrayList<ConfigBean.SlotListBean>();
                                        posData.put(slotItem.id, itemList);
                                    }
                                    itemList.add(slotItem);
                                }

                                // Only slots whose id equals this banner's position id are used; a
                                // missing or empty list is reported as a config error.
                                ArrayList<ConfigBean.SlotListBean> slotList = posData.get(mPosId);
                                ADBanner.this.slotList = posData.get(mPosId);
                                if (slotList == null || slotList.size() == 0) {
                                    configError();
                                    return;
                                }
                                // The first matching slot in config order decides the platform;
                                // any further slots for the same id are kept in slotList only.
                                ConfigBean.SlotListBean slot = slotList.get(0);
                                // Writing is_sdk here makes later loadAD calls skip the fetch and
                                // dispatch directly to the platform chosen below.
                                is_sdk = slot.is_sdk;
                                switch (is_sdk) {
                                    case ConfigManager.OFFICIAL_DPS_ID: {
                                        // Each branch initialises only if its object is still null
                                        // and then checks again, because the init methods return
                                        // without building anything when the platform library is
                                        // missing.
                                        if (mJyBannerView == null) {
                                            initJY(slot);
                                        }
                                        if (mJyBannerView != null) {
                                            mJyBannerView.loadAD(adRequest);
                                        }
                                    }
                                    break;
                                    case ConfigManager.GDT_DPS_ID: {
                                        if (mGDTBannerView == null) {
                                            initGDT(slot);
                                        }
                                        if (mGDTBannerView != null) {
                                            mGDTBannerView.loadAD();
                                        }
                                    }
                                    break;
                                    case ConfigManager.JD_DPS_ID: {//京东
                                        if (mJadBanner == null) {
                                            initJD(slot);
                                        }
                                        if (mJadBanner != null) {
                                            mJadBanner.loadAd();
                                        }
                                    }
                                    break;
                                    case ConfigManager.OPPO_DPS_ID: {//OPPO
                                        if (oppoBannerAd == null) {
                                            initOppo(slot);
                                        }
                                        if (oppoBannerAd != null) {
                                            oppoBannerAd.loadAd();
                                        }

                                    }
                                    break;
                                    case ConfigManager.VIVO_DPS_ID: {//vivo
                                        if (vivoBannerAd == null) {
                                            initVivo(slot);
                                        }
                                        if (vivoBannerAd != null) {
                                            vivoBannerAd.loadAd();
                                        }

                                    }
                                    break;

                                    default: {
                                        if (mJyBannerView == null) {
                                            initJY(slot);
                                        }
                                        if (mJyBannerView != null) {
                                            mJyBannerView.loadAD(adRequest);
                                        }
                                    }
                                    break;
                                }

                            }
                        });
                    } catch (Exception e) {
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


        } else if (is_sdk != null) {
            // Reload path: there is no new fetch, and if the chosen platform's object was never
            // built the call only logs a warning and returns.
            switch (is_sdk) {
                case ConfigManager.OFFICIAL_DPS_ID: {
                    if (mJyBannerView == null) {
                        Log.w("acme:", "jyBannerView is null");
                        return;
                    }
                    mJyBannerView.loadAD(adRequest);
                }
                break;
                case ConfigManager.GDT_DPS_ID: {
                    if (mGDTBannerView == null) {
                        Log.w("acme:", "GDTBannerView is null");
                        return;
                    }
                    mGDTBannerView.loadAD();
                }
                break;
                case ConfigManager.OPPO_DPS_ID: {
                    if (oppoBannerAd == null) {
                        Log.w("acme:", "oppoBannerAd is null");
                        return;
                    }
                    oppoBannerAd.loadAd();
                }
                break;
                case ConfigManager.JD_DPS_ID: {
                    if (mJadBanner == null) {
                        Log.w("acme:", "JadBanner is null");
                        return;
                    }
                    mJadBanner.loadAd();
                }
                break;

                case ConfigManager.VIVO_DPS_ID: {
                    if (vivoBannerAd == null) {
                        Log.w("acme:", "vivoBannerAd is null");
                        return;
                    }
                    vivoBannerAd.loadAd();
                }
                break;

                default: {
                    if (mJyBannerView == null) {
                        Log.w("acme:", "jyBannerView is null");
                        return;
                    }
                    mJyBannerView.loadAD(adRequest);
                }
                break;

            }
        }
    }

    /**
     * 销毁
     */
    public void destory() {
        // Nothing is built before is_sdk is set, so destroying before the config arrives only logs
        // a warning.
        if (mPosId == null || TextUtils.isEmpty(is_sdk)) {
            Log.w("acme", "广告位不存在");
            return;
        }
        // Only the chosen platform's object is destroyed, using that library's own method name.
        switch (is_sdk) {
            case ConfigManager.OFFICIAL_DPS_ID: {
                if (mJyBannerView == null) {
                    Log.w("acme", "jyBannerView is null");
                    return;
                }
                mJyBannerView.destory();
            }

            break;
            case ConfigManager.GDT_DPS_ID: {
                if (mGDTBannerView == null) {
                    Log.w("acme:", "GDTBannerView is null");
                    return;
                }
                mGDTBannerView.destroy();
            }

            break;
            case ConfigManager.OPPO_DPS_ID: {
                if (oppoBannerAd == null) {
                    Log.w("acme:", "oppoBannerAd is null");
                    return;
                }
                oppoBannerAd.destroyAd();
            }
            break;
            case ConfigManager.JD_DPS_ID: {
                if (mJadBanner == null) {
                    Log.w("acme:", "JadBanner is null");
                    return;
                }
                mJadBanner.destroy();
            }
            break;

            case ConfigManager.VIVO_DPS_ID: {
                if (vivoBannerAd == null) {
                    Log.w("acme:", "vivoBannerAd is null");
                    return;
                }
                vivoBannerAd.destroy();
            }
            break;

            default: {
                if (mJyBannerView == null) {
                    Log.w("acme", "jyBannerView is null");
                    return;
                }
                mJyBannerView.destory();
            }

            break;
        }

    }

    /**
     * Does nothing until a platform has been chosen, and in that case refresh is left unchanged
     * too.
     */
    public void setRefresh(int i) {
        if (mPosId == null || TextUtils.isEmpty(is_sdk)) {
            JyLog.w("广告位不存在");
            return;
        }
        // The value is stored even for platforms that take no refresh call here; only the JY and
        // GDT banners get it directly.
        this.refresh = i;
        switch (is_sdk) {
            case ConfigManager.OFFICIAL_DPS_ID: {
                if (mJyBannerView == null) {
                    JyLog.w("mJyBannerView is null");
                    return;
                }
                mJyBannerView.setRefresh(i);
            }

            break;
            case ConfigManager.GDT_DPS_ID: {
                if (mGDTBannerView == null) {
                    JyLog.w("mGDTBannerView is null");
                    return;
                }
                mGDTBannerView.setRefresh(i);
            }

            break;

            // The OPPO and JD branches do nothing, so for them the stored value has no effect.
            case ConfigManager.OPPO_DPS_ID:{
            }
            break;

            case ConfigManager.JD_DPS_ID:{
            }
            break;
            case ConfigManager.VIVO_DPS_ID:{
                //vivo的刷新时间在initVivo中设置
            }
            break;

        }
    }


    /**
     * Reports a missing or unusable config as an AdvError with Constant.ERROR_CONFIG_ERROR. It is
     * called when the position id is null, when the config has no slot list or no slot for this
     * id, and when the fetch throws.
     */
    @Override
    protected void configError() {
        if (mAdListener != null) {
            mAdListener.onError(new AdvError("no config", Constant.ERROR_CONFIG_ERROR));
        }
    }
}
