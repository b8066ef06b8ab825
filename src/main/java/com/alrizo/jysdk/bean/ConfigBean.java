package com.alrizo.jysdk.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告位配置：slot_list 中每一项是一个广告位在某个平台（is_sdk）上的代码位
 */
public class ConfigBean {
    public List<SlotListBean> slot_list;

    /**
     * 解析配置；空串或格式错误时得到没有 slot_list 的对象，从不返回 null
     */
    public static ConfigBean fromJSON(String str) {
        ConfigBean configBean = new ConfigBean();
        try {
            JSONArray slots = new JSONObject(str).optJSONArray("slot_list");
            if (slots != null) {
                configBean.slot_list = new ArrayList<>();
                for (int i = 0; i < slots.length(); i++) {
                    JSONObject slot = slots.getJSONObject(i);
                    SlotListBean bean = new SlotListBean();
                    bean.id = slot.optString("id");
                    bean.dsp_id = slot.optString("dsp_id");
                    bean.dsp_app_id = slot.optString("dsp_app_id");
                    bean.dsp_pos_id = slot.optString("dsp_pos_id");
                    bean.is_sdk = slot.optString("is_sdk");
                    bean.is_third_policy = slot.optInt("is_third_policy");
                    configBean.slot_list.add(bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return configBean;
    }

    public static class SlotListBean {
        public String id;
        public String dsp_id;
        public String dsp_app_id;
        public String dsp_pos_id;
        public String is_sdk;
        public int is_third_policy;
    }
}
