/*
 * Loads a splash ad into the given FrameLayout by trying the entries of the fetched placement list
 * one channel at a time. onLoadADSuccess, which AdvanceBase calls once the list arrives, picks the
 * first entry QARuler accepts, and loadAd builds the matching channel implementation. The app's
 * ADSplashAdListener goes directly to that implementation, so ad events reach the app without
 * passing through this class, while this object serves as the loop listener. Failures reported
 * through onAdTurnsLoadFailed move on to the next accepted entry until loopNumer reaches zero, and
 * only the CX implementation is kept, so destory and resume reach only that channel.
 */
package com.caltavik.sdk.ad;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.Keep;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSON;
import com.caltavik.sdk.ErrorMsg;
import com.caltavik.sdk.KmReporter;
import com.caltavik.sdk.QARuler;
import com.caltavik.sdk.ad.impl.CXSplashAdImpl;
import com.caltavik.sdk.ad.impl.FXSplashAdImpl;
import com.caltavik.sdk.ad.impl.GDTSplashAdImpl;
import com.caltavik.sdk.ad.impl.KMSplashAdImpl;
import com.caltavik.sdk.ad.impl.LZSplashAdImpl;
import com.caltavik.sdk.kmad.model.PlaceAdData;
import com.caltavik.sdk.utils.DeveloperLog;

import java.util.Iterator;

/**
 * 开屏广告
 */
@Keep
public class ADSplashAd extends AdvanceBase implements ADLoopListener {
    //剩余可轮询次数
    public int loopNumer = 2;
    /**
     * Passed unchanged to every channel implementation.
     */
    public long fetchDelay;
    //回调接口
    public ADSplashAdListener listener;
    //入参，Activity
    public Activity mActivity;
    /**
     * Container given to every channel implementation; getmViewGroup returns it as a plain
     * ViewGroup.
     */
    public FrameLayout mViewGroup;

    //cbx/tt/yqt渠道广告
    public CXSplashAdImpl cbxSplashAd;

    /**
     * Set by the first onAdTurnsLoad so event 207 is reported at most once per instance.
     */
    public boolean polling = false;


    /**
     * This listener is handed to the channel implementations themselves, which is why this class
     * has no relay methods for show, click or close.
     */
    public interface ADSplashAdListener extends BaseAdListener {
        void onAdShow();

        void onAdClicked();

        void onClose();

        void onAdFailed(int code, String msg);

        void onAdSuccess();
    }

    /**
     * mActivity here is this class's own field, hiding the one in AdvanceBase; both are set to
     * act, so base and subclass code use the same Activity.
     */
    public ADSplashAd(Activity act, String placeid, FrameLayout viewgroup, ADSplashAdListener listener, long fetchDelay) {
        super(act, placeid);
        this.mActivity = act;
        this.mViewGroup = viewgroup;
        this.listener = listener;
        this.fetchDelay = fetchDelay;
    }

    /**
     * 在load阶段前先按规则判断，取出第一个可加载的广告数据
     */
    private boolean isLoadAdData() {
        boolean isRuel = false;
        DeveloperLog.LogE("ADSplashAd isLoadAdData= ", JSON.toJSONString(adList));
        if (adList.size() > 0) {
            Iterator iterator = adList.iterator();
            while (iterator.hasNext()) {
                adData = (PlaceAdData) iterator.next();
                String channel = adData.getChannel();
                isRuel = QARuler.getInstance(mActivity).check(QARuler.RULER_TYPE_SPLASH, channel, adRuler);
                DeveloperLog.LogE("ADSplashAd    QARuler check=:   ", isRuel + "  "+ JSON.toJSONString(adData));
                // Each examined entry is removed whether or not it passes; adData ends as the
                // accepted entry, or as the last rejected one when nothing passes.
                iterator.remove();
                if (isRuel) {
                    break;
                }
            }
        }
        DeveloperLog.LogE("ADSplashAd isLoadAdData last= ", JSON.toJSONString(adData));
        return isRuel;
    }

    /**
     * adData永远指向当前
     */
    private void loadAd() {
        try {
            DeveloperLog.LogE("ApiManager", "load lp= " + loopNumer + " " + adData.getChannel());
            // loopNumer is never reset from the list size in this class. Starting from 2, the
            // first load leaves 1 and a retry leaves 0, so at most two channels are tried however
            // many entries remain.
            loopNumer--;
            if ("km".equals(adData.getChannel())) {
                loadKmSplashAd();
            } else if ("tt".equals(adData.getChannel())) {
                loadCXSplashAd();
            } else if ("gdt".equals(adData.getChannel())) {
                loadGdtSplashAd();
            } else if ("cbx".equals(adData.getChannel())) {
                loadCXSplashAd();
            } else if ("yqt".equals(adData.getChannel())) {
                loadCXSplashAd();
            } else if ("fengx".equals(adData.getChannel())) {
                DeveloperLog.LogE("ADSplashAd    loadAd  ", "fengx start load");
                loadFengXSplashAd();
            } else if ("lizhi".equals(adData.getChannel())) {
                DeveloperLog.LogE("ADSplashAd    loadAd  ", "liz start load");
                loadLZSplashAd();
            } else {
                //此处走触发报错
                onLoadADFails(ErrorMsg.ADCONFIG_NULL, ErrorMsg.ADCONFIG_ERROR);
            }
        } catch (Exception e) {
            // An exception during dispatch goes straight to the app and does not move on to the
            // next entry.
            if (this.listener != null) {
                listener.onAdFailed(ErrorMsg.CHANNEL_MATCh_EXCEPTION, e.getMessage());
            }

        }
    }


    /**
     * 加载KM广告
     */
    private void loadKmSplashAd() {
        // The KM, GDT, fengx and lizhi implementations are not kept after loadAd, so destory and
        // resume cannot reach them.
        new KMSplashAdImpl(mActivity, adData, mViewGroup, listener, fetchDelay).loadAd(this);
    }

    /**
     * 加载广点通广告
     */
    private void loadGdtSplashAd() {
        new GDTSplashAdImpl(mActivity, adData, mViewGroup, listener, fetchDelay).loadAd(this);
    }

    /**
     * 加载cbx渠道广告
     */
    private void loadCXSplashAd() {
        cbxSplashAd = new CXSplashAdImpl(mActivity, adData, mViewGroup, listener, fetchDelay);
        cbxSplashAd.loadAd(this);
    }

    /**
     * 加载fengx渠道广告
     */
    private void loadFengXSplashAd() {
        new FXSplashAdImpl(mActivity, adData, mViewGroup, listener, fetchDelay).loadAd(this);
    }

    /**
     * 加载lizhi渠道广告
     */
    private void loadLZSplashAd() {
        new LZSplashAdImpl(mActivity, adData, mViewGroup, listener, fetchDelay).loadAd(this);
    }


    /**
     * 结束广告会话
     */
    @Override
    public void destory() {
        // cbxSplashAd stays null until a tt, cbx or yqt entry has been loaded, hence the check.
        if (cbxSplashAd != null) {
            cbxSplashAd.adDestroy();
        }
    }

    @Override
    public void resume() {
        if (cbxSplashAd != null) {
            cbxSplashAd.adResume();
        }
    }

    public ViewGroup getmViewGroup() {
        return mViewGroup;
    }


    /**
     * Reports event 207 the first time any channel reports a load turn; later calls only log.
     */
    @Override
    public void onAdTurnsLoad(String placeId) {
        DeveloperLog.LogE("ApiManager", " 203  polling=  " + polling);
        if (!polling) {
            polling = true;
            KmReporter.getInstance().eventCollect(mActivity.getApplicationContext(), placeId, 207, "default");
        }

    }

    /**
     * 根据回调状态判断，如果还有其他广告数据则重试
     */
    @Override
    public void onAdTurnsLoadFailed(int statusCode, String statusMessage) {
        DeveloperLog.LogE("ApiManager", " turn failed " + statusMessage + "  lp=" + loopNumer);
        // Reached after two dispatched loads; the app gets LOAD_LOOP0_CONGIF with the channel's
        // code and message appended.
        if (loopNumer == 0) {
            onLoadADFails(ErrorMsg.LOAD_LOOP0_CONGIF, ErrorMsg.AD_LOOPNUM_ZONE + " sdk/   code=" + statusCode + "   msg=" + statusMessage);
            return;
        }
        boolean isLoadAdData = isLoadAdData();
        if (adData != null && isLoadAdData) {
            DeveloperLog.LogE("ApiManager", " turn failed  reload ");
            loadAd();
        } else {
            DeveloperLog.LogE("ApiManager", " turn failed  over ");
            // No remaining entry passes the rule; after notifying the app, reloadPlaceAdList
            // refreshes only adRuler, not adList.
            onLoadADFails(ErrorMsg.LOAD_RETURN_LOOP, ErrorMsg.AD_RULER_ERROR + " sdk/   code=" + statusCode + "   msg=" + statusMessage);
            reloadPlaceAdList();
        }
    }


    /**
     * 广告位数据获取成功
     */
    @Override
    public void onLoadADSuccess() {
        // Below Android 5.0 no channel is tried and the app gets LOAD_FAILE_NOAD.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            onLoadADFails(ErrorMsg.ADCONFIG_NULL, ErrorMsg.LOAD_FAILE_NOAD);
        } else {
            DeveloperLog.LogE("ADSplashAd    onLoadADSuccess=:   ", JSON.toJSONString(adData));
            // Only null is checked here; an empty list makes isLoadAdData return false, which
            // lands in the rule-failure branch and triggers a reload.
            if (adList == null) {
                if (listener != null) {
                    listener.onAdFailed(ErrorMsg.ADCONFIG_NULL, ErrorMsg.ADCONFIG_ERROR);
                }
            } else {
                boolean isRuel = isLoadAdData();
                DeveloperLog.LogE("ADSplashAd     isLoadAdData=:   ", isRuel + "   "+ JSON.toJSONString(adData));
                if (adData != null && isRuel) {
                    loadAd();
                } else {
                    DeveloperLog.LogE("ApiManager", " 200  limit  overflow");
                    onLoadADFails(ErrorMsg.LOAD_NO_DATA_CONGIF, ErrorMsg.AD_RULER_ERROR);
                    reloadPlaceAdList();
                }
            }
        }
    }

    /**
     * 加载失败
     */
    @Override
    public void onLoadADFails(int statusCode, String statusMessage) {
        DeveloperLog.LogE("ADSplashAd    onLoadADFails  ", statusCode + "  " + statusMessage);
        if (listener != null) {
            listener.onAdFailed(statusCode, statusMessage);
        }
    }

}
