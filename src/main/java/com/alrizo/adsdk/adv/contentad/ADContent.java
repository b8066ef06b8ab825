/*
 * Wraps one content-ad slot. The constructor stores the activity, slot id and listener, then calls
 * the inherited initAD with the slot id. Of the init hooks here, only initJY builds a loader. That
 * loader wraps each loaded JYNativeMediaAdData in an ADNativeMediaAdData before handing the list
 * to the caller's listener, and passes errors through unchanged. loadAD requests ads only when
 * is_sdk equals OFFICIAL_DPS_ID and the JY loader exists.
 */
package com.alrizo.adsdk.adv.contentad;

import android.app.Activity;

import com.alrizo.adsdk.adv.ADAbsolute;
import com.alrizo.adsdk.adv.nativ.ADNativeMediaAdData;
import com.alrizo.adsdk.adv.nativ.INativeMediaAdData;
import com.alrizo.adsdk.manager.ConfigManager;
import com.alrizo.jysdk.Constant;
import com.alrizo.jysdk.adv.AdvError;
import com.alrizo.jysdk.adv.content.JYContentAD;
import com.alrizo.jysdk.adv.content.JyContentAdListener;
import com.alrizo.jysdk.adv.nativ.JYNativeMediaAdData;
import com.alrizo.jysdk.bean.ConfigBean;
import com.alrizo.jysdk.util.JyLog;

import java.util.ArrayList;
import java.util.List;

public class ADContent extends ADAbsolute {

    private final Activity mActivity;
    private final ContentAdListener mListener;
    private final String mPosId;
    private JYContentAD mJYContentAD;

    public ADContent(Activity activity, String slot_id, ContentAdListener listener) {
        mActivity = activity;
        mPosId = slot_id;
        mListener = listener;

        // initAD is called only after all three final fields are set, because initJY and
        // configError read mActivity, mPosId and mListener.
        initAD(mPosId);
    }

    @Override
    protected void initJY(ConfigBean.SlotListBean listBean) {
        mJYContentAD = new JYContentAD(mActivity, mPosId, new JyContentAdListener() {
            @Override
            public void onContentAdLoaded(List<JYNativeMediaAdData> data) {
                if (mListener != null) {
                    // Each JY item becomes an INativeMediaAdData in the same order, so the
                    // listener gets as many items as were loaded; an empty list gives an empty
                    // list.
                    ArrayList<INativeMediaAdData> cleanAdDatas = new ArrayList<>();
                    for (JYNativeMediaAdData adDatum : data) {
                        ADNativeMediaAdData d = new ADNativeMediaAdData();
                        d.setJy(adDatum);
                        cleanAdDatas.add(d);
                    }
                    mListener.onContentAdLoaded(cleanAdDatas);
                }
            }

            @Override
            public void onError(AdvError error) {
                if (mListener != null) {
                    mListener.onError(error);
                }
            }
        });
    }

    @Override
    protected void initJD(ConfigBean.SlotListBean listBean) {

    }

    @Override
    protected void initGDT(ConfigBean.SlotListBean listBean) {

    }

    @Override
    protected void initOppo(ConfigBean.SlotListBean listBean) {

    }

    @Override
    protected void initVivo(ConfigBean.SlotListBean listBean) {

    }

    @Override
    protected void configError() {
        if (mListener != null) {
            // A config failure reaches the listener through the same onError callback as load
            // errors.
            mListener.onError(new AdvError("no config", Constant.ERROR_CONFIG_ERROR));
        }
    }

    public void loadAD(int loadCount) {
        // mPosId is the constructor argument as given, so this check only catches a null slot id.
        if (mPosId == null) {
            JyLog.w("config not loaded, or mPosId is not avaiable");
            return;
        }

        // For GDT_DPS_ID or any other value, the call does nothing and no listener callback fires.
        switch (is_sdk) {
            case ConfigManager.OFFICIAL_DPS_ID:
                // mJYContentAD stays null until initJY runs, so a load requested before then is
                // dropped without a callback.
                if (mJYContentAD != null) {
                    mJYContentAD.loadAD(loadCount);
                }
                break;
            case ConfigManager.GDT_DPS_ID:
                break;
            default:
        }
    }

    private void setBowserType() {

    }
}
