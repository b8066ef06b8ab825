package com.alrizo.adsdk.utils;

import android.view.View;

import com.heytap.msp.mobad.api.params.INativeTempletAdView;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.alrizo.adsdk.adv.nativ.ADNativeExpressADView;
import com.alrizo.adsdk.adv.nativ.ADvSize;
import com.alrizo.jysdk.Constant;
import com.alrizo.jysdk.adv.AdvError;
import com.alrizo.jysdk.adv.nativ.JYAdData;
import com.alrizo.jysdk.bean.AdvBean;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;

import java.util.ArrayList;
import java.util.List;

public class ConvertUtils {
    public static AdvError convertGDTTOAdError(AdError error){
        return error==null?
                new AdvError("UNKNOW", Constant.ERROR_UN_KNOW):
                new AdvError("acme_gdt error: "+error.getErrorMsg(), error.getErrorCode());
    }

    public static AdvError convertJDTOAdError(AdError error){
        return error==null?
                new AdvError("UNKNOW", Constant.ERROR_UN_KNOW):
                new AdvError("jd error: "+error.getErrorMsg(), error.getErrorCode());
    }

    public static AdvError convertVivoTOAdError(com.vivo.ad.model.AdError error){
        return error==null?
                new AdvError("UNKNOW", Constant.ERROR_UN_KNOW):
                new AdvError("acme_vivo error: "+error.getErrorMsg(), error.getErrorCode());
    }

    public static ADSize convertToADSize(ADvSize adVSize){
        return adVSize == null ?
                new ADSize(0,0) :
                new ADSize(adVSize.getWidth(),adVSize.getHeight());
    }

    public static ADvSize convertToADVSize(ADvSize adVSize){
        return adVSize == null ?
                new ADvSize(0,0) :
                new ADvSize(adVSize.getWidth(),adVSize.getHeight());
    }

    //广告公司实例转化为adv实例
    public static List<ADNativeExpressADView> oppoADConvertTOADNEADV(List<INativeTempletAdView> oppoNativeExpressAds){
        List<ADNativeExpressADView> adNativeExpressADViews = new ArrayList<>();
        if (oppoNativeExpressAds != null){
            for (INativeTempletAdView nativeExpressADView : oppoNativeExpressAds){
                ADNativeExpressADView ad = new ADNativeExpressADView();
                ad.setOppoNativeExpressADView(nativeExpressADView);
                adNativeExpressADViews.add(ad);
            }
        }
        return adNativeExpressADViews;
    }

    public static ADNativeExpressADView oppoADConvertTOADNEADV(INativeTempletAdView oppoNativeExpressAd){
        ADNativeExpressADView ad = new ADNativeExpressADView();
        ad.setOppoNativeExpressADView(oppoNativeExpressAd);
        return ad;
    }

    public static ADNativeExpressADView vivoADConvertTOADNEADV(VivoNativeExpressView vivoNativeExpressView){
        ADNativeExpressADView ad = new ADNativeExpressADView();
        ad.setVivoNativeExpressView(vivoNativeExpressView);
        return ad;
    }

    public static ADNativeExpressADView jadADConvertTOADNEADV(View jadNativeExpressADView){
        ADNativeExpressADView ad = new ADNativeExpressADView();
        ad.setJadNativeExpressADView(jadNativeExpressADView);
        return ad;
    }

    public static ADNativeExpressADView convertTOGDTADV(NativeExpressADView nativeExpressADView){
        ADNativeExpressADView ad = new ADNativeExpressADView();
        ad.setGDTNativeExpressADView(nativeExpressADView);
        return ad;
    }

    public static List<ADNativeExpressADView> convertTOGDTADV(List<NativeExpressADView> list){
        List<ADNativeExpressADView> adNativeExpressADViews = new ArrayList<>();
        if (list != null){
            for (NativeExpressADView nativeExpressADView : list){
                ADNativeExpressADView ad = new ADNativeExpressADView();
                ad.setGDTNativeExpressADView(nativeExpressADView);
                adNativeExpressADViews.add(ad);
            }
        }
        return adNativeExpressADViews;
    }

    public static List<JYAdData> convertTJYOADData(List<AdvBean.SeatbidBean> seatbid) {
        List<JYAdData> jyAdDataArrayList = new ArrayList<>();
        if (seatbid != null && seatbid.size() > 0){
            AdvBean.SeatbidBean seatbidBean = seatbid.get(0);
            List<AdvBean.SeatbidBean.BidBean> bidBeans = seatbidBean.getBid();
            if (bidBeans != null){
                for (AdvBean.SeatbidBean.BidBean bidBean : bidBeans){
                    JYAdData jyAdData = new JYAdData();
                    jyAdData.setBidBean(bidBean);
                    jyAdDataArrayList.add(jyAdData);
                }
            }
        }
        return jyAdDataArrayList;
    }

}
