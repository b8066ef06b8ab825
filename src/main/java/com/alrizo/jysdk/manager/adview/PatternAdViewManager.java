/*
 * Turns a list of native ad data into ready ad views and hands them to the listener right away.
 * The constructor stores its inputs and calls createViews. createViews wraps each item's bid in
 * its own AdvBean, builds one JYNativeExpressADView per item and passes the wrapped list to
 * onADLoaded. The listener must be non-null, because onADLoaded is called on it without a check.
 */
package com.alrizo.jysdk.manager.adview;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.alrizo.adsdk.adv.nativ.ADNativeExpressADListener;
import com.alrizo.adsdk.adv.nativ.ADNativeExpressADView;
import com.alrizo.adsdk.adv.nativ.ADvSize;
import com.alrizo.jysdk.adv.nativ.JYAdData;
import com.alrizo.jysdk.adv.nativ.JYNativeExpressADView;
import com.alrizo.jysdk.bean.AdvBean;

import java.util.ArrayList;
import java.util.List;

public class PatternAdViewManager {
    private final List<JYAdData> mJyAdData;
    private final ADvSize mADvSize;
    private final Activity mActivity;
    private final ADNativeExpressADListener mAdNativeExpressADListener;
    private ArrayList<JYNativeExpressADView> mJYADNativeExpressADViews;

    public PatternAdViewManager(@NonNull List<JYAdData> jyAdData,
                                ADvSize aDvSize,
                                Activity activity,
                                ADNativeExpressADListener adNativeExpressADListener) {
        mJyAdData = jyAdData;
        mADvSize = aDvSize;
        mActivity = activity;
        mAdNativeExpressADListener = adNativeExpressADListener;
        createViews();
    }

    /**
     * Builds a minimal AdvBean for each item: one seatbid holding one bid, the item's own bid
     * bean. This gives each view an ad bean shaped like a full response.
     */
    private void createViews() {
        mJYADNativeExpressADViews = new ArrayList<>();
        for (JYAdData jyAdDatum : mJyAdData) {
            AdvBean advBean = new AdvBean();
            ArrayList<AdvBean.SeatbidBean> seatbid = new ArrayList<>();
            AdvBean.SeatbidBean e = new AdvBean.SeatbidBean();
            ArrayList<AdvBean.SeatbidBean.BidBean> bid = new ArrayList<>();
            bid.add(jyAdDatum.getBidBean());
            e.setBid(bid);
            seatbid.add(e);
            advBean.setSeatbid(seatbid);

            JYNativeExpressADView jyNativeExpressADView = new JYNativeExpressADView(mActivity, mADvSize,
                    jyAdDatum, advBean, mAdNativeExpressADListener);
            // Views are added in the same order as the input list, so the indices of the loaded
            // views match the data.
            mJYADNativeExpressADViews.add(jyNativeExpressADView);
        }
        // Called synchronously from the constructor. An empty input list delivers an empty list.
        mAdNativeExpressADListener.onADLoaded(getNativeExpressAD());
    }

    /**
     * 将已创建的广告视图包装为ADNativeExpressADView列表
     */
    private List<ADNativeExpressADView> getNativeExpressAD() {
        ArrayList<ADNativeExpressADView> adNativeExpressADViews = new ArrayList<>();
        for (JYNativeExpressADView adNativeExpressADView : mJYADNativeExpressADViews) {
            adNativeExpressADViews.add(ADNativeExpressADView.createFromJY(adNativeExpressADView));
        }
        return adNativeExpressADViews;
    }
}
