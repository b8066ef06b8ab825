/*
 * Loads a rewarded video ad for one placement by trying the entries of the fetched placement list
 * one channel at a time, and relays the chosen channel's events to the app's ADRewardListener.
 * When AdvanceBase delivers the list, onLoadADSuccess picks the first entry that QARuler accepts,
 * and loadAd hands it to the matching channel implementation, which also receives this object as
 * its loop listener. A failure reported through onAdTurnsLoadFailed moves on to the next accepted
 * entry until loopNumer reaches zero or no entry passes, and then the app gets onAdFailed. adList,
 * adData and loopNumer are shared state that each attempt changes.
 */
package com.caltavik.sdk.ad;

import android.app.Activity;
import android.os.Build;

import com.caltavik.sdk.ErrorMsg;
import com.caltavik.sdk.KmReporter;
import com.caltavik.sdk.QARuler;
import com.caltavik.sdk.ad.impl.CXRewardVideoAdImpl;
import com.caltavik.sdk.ad.impl.FXRewardVideoAdImpl;
import com.caltavik.sdk.ad.impl.GDTRewardVideoAdImpl;
import com.caltavik.sdk.ad.impl.KMRewardVideoAdImpl;
import com.caltavik.sdk.ad.impl.LZRewardVideoAdImpl;
import com.caltavik.sdk.kmad.download.KmDownloadListener;
import com.caltavik.sdk.kmad.model.PlaceAdData;
import com.caltavik.sdk.utils.DeveloperLog;

import java.util.Iterator;

/**
 * 激励视频
 */
public class ADRewardVideoAd extends AdvanceBase implements ADLoopListener {
    //剩余可轮询次数
    public int loopNumer = 2;
    //回调接口
    public ADRewardListener listener;
    //入参，Activity
    public Activity activity;
    //cbx/tt渠道广告
    public CXRewardVideoAdImpl cbxRewardVideoAd;
    //fengx渠道广告
    public FXRewardVideoAdImpl fxRewardVideoAd;
    //lizhi渠道广告
    public LZRewardVideoAdImpl lzRewardVideoAd;
    //下载监听
    public KmDownloadListener downloadListener;

    /**
     * Set by the first onAdTurnsLoad so event 207 is reported at most once per instance; nothing
     * shown resets it.
     */
    public boolean polling = false;

    /**
     * Callbacks the app receives; every relay in this class checks listener for null first, and
     * all load failures, whether from configuration, rules or channel dispatch, arrive through
     * onAdFailed.
     */
    public interface ADRewardListener extends BaseAdListener {
        void onAdShow();

        void onAdClicked();

        void onAdClose();

        void onAdFailed(int code, String msg);

        void onReward();

        void onPlayCompleted();

        void onVideoPlayError(String msg);
    }

    /**
     * The constructor only stores the arguments and lets AdvanceBase set up the handler; no
     * request starts until loadAD is called.
     */
    public ADRewardVideoAd(Activity act, String placeid, ADRewardListener listener) {
        super(act, placeid);
        this.activity = act;
        this.listener = listener;
    }

    /**
     * 设置DownloadListener监听
     *
     * @param downloadListener
     */
    public void setDownloadListener(KmDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public KmDownloadListener getDownloadListener() {
        return this.downloadListener;
    }

    /**
     * 在load阶段前先按规则判断，取出第一个可加载的广告数据
     */
    private boolean isLoadAdData() {
        // Stays false when adList is empty or no entry passes the rule, so callers read false as
        // nothing left to load.
        boolean isRuel = false;
        if (adList.size() > 0) {
            // Remaining attempts are reset to the list size before any entry is removed. Example:
            // with three entries loopNumer becomes 3; if the first is rejected and the second
            // accepted, one entry is left and adData is the second.
            loopNumer = adList.size();
            Iterator iterator = adList.iterator();
            while (iterator.hasNext()) {
                adData = (PlaceAdData) iterator.next();
                String channel = adData.getChannel();
                isRuel = QARuler.getInstance(mActivity).check(QARuler.RULER_TYPE_REWARD_VIDEO, channel, adRuler);
                // Every examined entry is removed, accepted or not, so a rejected channel is not
                // checked again and the accepted one is not picked again by a later retry.
                iterator.remove();
                if (isRuel) {
                    break;
                }
            }
        }
        return isRuel;
    }

    /**
     * 按当前adData的渠道加载广告
     */
    private void loadAd() {
        try {
            DeveloperLog.LogE("ApiManager", "load lp= " + loopNumer + " " + adData.getChannel());
            // Each dispatch uses up one attempt; onAdTurnsLoadFailed stops retrying once this
            // reaches 0.
            loopNumer--;
            if ("km".equals(adData.getChannel())) {
                loadKmRewardVideoAd();
            } else if ("tt".equals(adData.getChannel())) {
                loadCBXRewardVideoAd();
            } else if ("gdt".equals(adData.getChannel())) {
                loadGDTRewardVideoAd();
            } else if ("cbx".equals(adData.getChannel())) {
                loadCBXRewardVideoAd();
            } else if ("fengx".equals(adData.getChannel())) {
                loadFXRewardVideoAd();
            } else if ("lizhi".equals(adData.getChannel())) {
                loadLZRewardVideoAd();
            } else {
                //DO AD CHANNEL EXCEPTION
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
    private void loadKmRewardVideoAd() {
        // The KM loader gets this object, the entry and the download listener, and is kept only in
        // a local after loadAd starts.
        KMRewardVideoAdImpl kmRewardVideoAd = new KMRewardVideoAdImpl(mActivity, this, adData, downloadListener);
        kmRewardVideoAd.loadAd(this);
    }

    /**
     * 加载广点通广告
     */
    private void loadGDTRewardVideoAd() {
        GDTRewardVideoAdImpl gdtRewardVideoAd = new GDTRewardVideoAdImpl(mActivity, this, adData);
        gdtRewardVideoAd.loadAd(this);
    }

    /**
     * 加载cbx渠道广告
     */
    private void loadCBXRewardVideoAd() {
        // Kept in a field, unlike the KM and GDT loaders, so the instance stays reachable after
        // loading; used for both tt and cbx.
        cbxRewardVideoAd = new CXRewardVideoAdImpl(mActivity, this, adData, downloadListener);
        cbxRewardVideoAd.loadAd(this);
    }

    /**
     * 加载fengx渠道广告
     */
    private void loadFXRewardVideoAd() {
        fxRewardVideoAd = new FXRewardVideoAdImpl(mActivity, this, adData, downloadListener);
        fxRewardVideoAd.loadAd(this);
    }

    /**
     * 加载lizhi渠道广告
     */
    private void loadLZRewardVideoAd() {
        lzRewardVideoAd = new LZRewardVideoAdImpl(mActivity, this, adData, downloadListener);
        lzRewardVideoAd.loadAd(this);
    }


    /**
     * 结束广告会话
     */
    @Override
    public void destory() {

    }

    /**
     * destory and resume do nothing here, so stored channel ads are not told about either.
     */
    @Override
    public void resume() {

    }


    /**
     * Reports event 207 for the placement the first time any channel reports a load turn; later
     * calls only log.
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
        // With two entries: the first load drops loopNumer from 2 to 1; on failure isLoadAdData
        // resets it to the one remaining entry and the second load drops it to 0, so a further
        // failure ends here.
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
            // No remaining entry passes the rule; the app is told, and reloadPlaceAdList refreshes
            // only adRuler, leaving adList empty.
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
            if (adList != null && !adList.isEmpty()) {
                boolean isRuel = isLoadAdData();
                // adData alone is not enough, since it still holds the last examined entry even
                // when that entry was rejected; isRuel decides.
                if (adData != null && isRuel) {
                    //此时adData已赋值
                    loadAd();
                } else {
                    DeveloperLog.LogE("ApiManager", " 200  limit  overflow");
                    onLoadADFails(ErrorMsg.LOAD_NO_DATA_CONGIF, ErrorMsg.AD_RULER_ERROR);
                    reloadPlaceAdList();
                }
            } else {
                // An empty or null list is reported as a configuration error without calling
                // reloadPlaceAdList.
                if (listener != null) {
                    listener.onAdFailed(ErrorMsg.ADCONFIG_NULL, ErrorMsg.ADCONFIG_ERROR);
                }
            }

        }


    }


    /**
     * 加载失败
     */
    @Override
    public void onLoadADFails(int statusCode, String statusMessage) {
        // Also called by AdvanceBase for an uninitialized SDK, an empty placeId, or directly from
        // a failed request callback without going through the handler.
        if (listener != null) {
            listener.onAdFailed(statusCode, statusMessage);
        }
    }

    /**
     * Same relay as onLoadADFails; reaching it does not start a retry of the next entry.
     */
    public void onAdFailed(int errorCode, String statusMessage) {
        if (listener != null) {
            listener.onAdFailed(errorCode, statusMessage);
        }
    }


    public void onAdShow() {
        if (listener != null) {
            listener.onAdShow();
        }
    }

    //=====================广告事件回调================================
    public void onAdClicked() {
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    public void onAdClose() {
        if (listener != null) {
            listener.onAdClose();
        }
    }


    /**
     * The channel's reward event reaches the app as listener.onReward.
     */
    public void onAdReward() {
        if (listener != null) {
            listener.onReward();
        }
    }

    public void onPlayCompleted() {
        if (listener != null) {
            listener.onPlayCompleted();
        }
    }

    public void onVideoPlayError(String errorInfo) {
        if (listener != null) {
            listener.onVideoPlayError(errorInfo);
        }
    }
}
