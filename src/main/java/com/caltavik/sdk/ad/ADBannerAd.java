package com.caltavik.sdk.ad;

import android.app.Activity;
import android.view.ViewGroup;

import com.caltavik.sdk.ErrorMsg;
import com.caltavik.sdk.KmReporter;
import com.caltavik.sdk.QARuler;
import com.caltavik.sdk.ad.impl.FXBannerAdImpl;
import com.caltavik.sdk.kmad.model.PlaceAdData;
import com.caltavik.sdk.utils.DeveloperLog;

import java.util.Iterator;

/**
 * Banner广告：按广告位的渠道顺序在规则限制内加载，渠道fengx
 */
public class ADBannerAd extends AdvanceBase implements ADLoopListener {
    //剩余可轮询次数
    public int loopNumer = 2;
    public long timeout;
    public ADBannerAdListener listener;
    public ViewGroup container;
    public boolean polling = false;

    public interface ADBannerAdListener extends BaseAdListener {
        void onAdSuccess();

        void onAdClicked();

        void onAdShow();

        void onAdFailed(int code, String msg);
    }

    public ADBannerAd(Activity act, String placeid, ViewGroup container, ADBannerAdListener listener, long timeout) {
        super(act, placeid);
        this.container = container;
        this.listener = listener;
        this.timeout = timeout;
    }

    /**
     * 取出第一个符合规则的广告数据
     */
    private boolean isLoadAdData() {
        boolean isRuel = false;
        Iterator<PlaceAdData> iterator = adList.iterator();
        while (iterator.hasNext()) {
            adData = iterator.next();
            isRuel = QARuler.getInstance(mActivity).check(QARuler.RULER_TYPE_BANNER, adData.getChannel(), adRuler);
            iterator.remove();
            if (isRuel) {
                break;
            }
        }
        return isRuel;
    }

    private void loadAd() {
        DeveloperLog.LogE("ApiManager", "load lp= " + loopNumer + " " + adData.getChannel());
        loopNumer--;
        if ("fengx".equals(adData.getChannel())) {
            new FXBannerAdImpl(mActivity, adData, container, listener, timeout).loadAd(this);
        } else {
            onAdTurnsLoadFailed(ErrorMsg.ADCONFIG_NULL, ErrorMsg.ADCONFIG_ERROR);
        }
    }

    @Override
    public void onAdTurnsLoad(String placeId) {
        if (!polling) {
            polling = true;
            KmReporter.getInstance().eventCollect(mActivity.getApplicationContext(), placeId, 207, "default");
        }
    }

    @Override
    public void onAdTurnsLoadFailed(int statusCode, String statusMessage) {
        if (loopNumer == 0) {
            onLoadADFails(ErrorMsg.LOAD_LOOP0_CONGIF, ErrorMsg.AD_LOOPNUM_ZONE + " sdk/   code=" + statusCode + "   msg=" + statusMessage);
        } else if (isLoadAdData()) {
            loadAd();
        } else {
            onLoadADFails(ErrorMsg.LOAD_RETURN_LOOP, ErrorMsg.AD_RULER_ERROR + " sdk/   code=" + statusCode + "   msg=" + statusMessage);
        }
    }

    @Override
    public void onLoadADSuccess() {
        if (adList != null && isLoadAdData()) {
            loadAd();
        } else {
            onLoadADFails(ErrorMsg.LOAD_NO_DATA_CONGIF, ErrorMsg.AD_RULER_ERROR);
        }
    }

    @Override
    public void onLoadADFails(int statusCode, String statusMessage) {
        if (listener != null) {
            listener.onAdFailed(statusCode, statusMessage);
        }
    }

    @Override
    public void destory() {
    }

    @Override
    public void resume() {
    }
}
