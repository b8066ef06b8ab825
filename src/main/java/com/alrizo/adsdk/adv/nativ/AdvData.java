/*
 * Exposes JY ad data behind getters with defaults. Without bound data, title and description
 * return empty strings and the pattern type returns -1.
 */
package com.alrizo.adsdk.adv.nativ;

import com.alrizo.jysdk.adv.nativ.JYAdData;

public class AdvData {
    private JYAdData mJyAdData;

    public void setJYAdData(JYAdData jyAdData) {
        this.mJyAdData = jyAdData;
    }

    public String getTitle() {
        if(mJyAdData != null){
            return mJyAdData.getTitle();
        }
        return "";
    }

    public String getDesc() {
        if(mJyAdData != null){
            return mJyAdData.getDesc();
        }
        return "";
    }

    public int getAdPatternType() {
        if(mJyAdData != null){
            return mJyAdData.getAdPatternType();
        }
        // -1 marks that no JY data is bound.
        return -1;
    }
}
