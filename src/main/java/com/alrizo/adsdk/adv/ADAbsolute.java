/*
 * Resolves an ad slot configuration for a position id and passes it to one subclass init method,
 * chosen by the slot's is_sdk value. If ConfigManager already holds a slot with a non-empty id,
 * initAD dispatches at once on the calling thread. Otherwise it fetches the config on the thread
 * pool and parses it on the main handler. It groups the returned slots by id into map and
 * dispatches the first slot for posId, or calls configError when nothing usable comes back.
 */
package com.alrizo.adsdk.adv;

import android.text.TextUtils;

import com.alrizo.adsdk.manager.ConfigManager;
import com.alrizo.jysdk.bean.ConfigBean;
import com.alrizo.jysdk.network.API;
import com.alrizo.jysdk.singleton.HttpSingleton;
import com.alrizo.jysdk.singleton.MainHandler;
import com.alrizo.jysdk.singleton.ThreadPoolSingleton;
import com.alrizo.jysdk.util.JyLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class ADAbsolute {

    /**
     * Set from the chosen slot just before dispatch, so subclass init methods can read which
     * branch ran; empty until a slot is resolved.
     */
    protected String is_sdk = "";
    private ConfigBean.SlotListBean slotBean;
    /**
     * Filled only by the fallback fetch and never cleared, so its lists grow across fetches;
     * slotListBeans reads it.
     */
    private HashMap<String, ArrayList<ConfigBean.SlotListBean>> map = new HashMap<>();

    protected void initAD(final String posId) {
        slotBean = ConfigManager.getInstance().getSlotBean(posId);
        // A stored slot without an id counts as missing and triggers the fetch.
        if (slotBean != null && !TextUtils.isEmpty(slotBean.id)) {
            actionInterface();
        } else {
            ThreadPoolSingleton.getInstance().addTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The request runs on the pool thread; every subclass callback below is
                        // posted to the main handler.
                        final String decrypt = HttpSingleton.getSingleton().sendBytePostCrypt(API.getConfigURL(), "");
                        MainHandler.getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (TextUtils.isEmpty(decrypt)) {
                                    configError();
                                } else {
                                    ConfigBean mConfigBean = ConfigBean.fromJSON(decrypt);
                                    List<ConfigBean.SlotListBean> slot_list = mConfigBean.slot_list;
                                    if (slot_list == null) {
                                        configError();
                                        return;
                                    }

                                    // Slots with an empty id are skipped, and slots sharing an id
                                    // go into one list in reply order: ids a, b, a give a=[first,
                                    // third] and b=[second].
                                    for (ConfigBean.SlotListBean slotListBean : slot_list) {
                                        if (!TextUtils.isEmpty(slotListBean.id)) {
                                            ArrayList<ConfigBean.SlotListBean> slotListBeans = map.get(slotListBean.id);
                                            if (slotListBeans == null) {
                                                slotListBeans = new ArrayList<>();
                                                map.put(slotListBean.id, slotListBeans);
                                            }
                                            slotListBeans.add(slotListBean);
                                        }
                                    }
                                    ArrayList<ConfigBean.SlotListBean> slotListBeans = map.get(posId);
                                    if (slotListBeans == null || slotListBeans.size() == 0) {
                                        configError();
                                    } else {
                                        // This takes the earliest entry stored for posId, which
                                        // stays first even when later fetches append more.
                                        slotBean = slotListBeans.get(0);
                                        actionInterface();
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {
                        // Only exceptions thrown while sending the request or posting reach this
                        // catch; the parsing above runs later on the main handler, outside it.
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
        }
    }

    private void actionInterface() {
        JyLog.d("is_sdk:" + slotBean.is_sdk);
        this.is_sdk = slotBean.is_sdk;
        // OFFICIAL_DPS_ID and any unmatched value both go to initJY.
        switch (slotBean.is_sdk) {
            case ConfigManager.OFFICIAL_DPS_ID:
            default:
                initJY(slotBean);
                break;

            case ConfigManager.GDT_DPS_ID:
                initGDT(slotBean);
                break;

            case ConfigManager.OPPO_DPS_ID:
                initOppo(slotBean);
                break;

            case ConfigManager.JD_DPS_ID:
                initJD(slotBean);
                break;

            case ConfigManager.VIVO_DPS_ID:
                initVivo(slotBean);
                break;
        }
    }

    protected abstract void initGDT(ConfigBean.SlotListBean slotBean);

    protected abstract void initJY(ConfigBean.SlotListBean slotBean);

    /**
     * Called on the main handler when the fetch throws, returns empty, has no slot_list or has no
     * slot for posId.
     */
    protected abstract void configError();

    protected abstract void initOppo(ConfigBean.SlotListBean slotBean);

    protected abstract void initVivo(ConfigBean.SlotListBean slotBean);

    protected abstract void initJD(ConfigBean.SlotListBean slotListBean);

    /**
     * Returns null for an id no fetch has stored.
     */
    public ArrayList<ConfigBean.SlotListBean> slotListBeans(String posID) {
        return map.get(posID);
    }
}
