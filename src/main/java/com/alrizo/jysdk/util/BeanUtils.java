/*
 * Checks that an ad response holds a usable first bid before callers index into it.
 */
package com.alrizo.jysdk.util;

import com.alrizo.jysdk.bean.AdvBean;

public class BeanUtils {

    /**
     * Returns true only if seatbid[0].bid[0] exists and is not null. The && chain stops at the
     * first null or empty list, so each get(0) runs only after its list has passed the checks.
     */
    public static boolean checkSplashBean(AdvBean splashAd){
        return splashAd != null &&
                splashAd.getSeatbid() != null &&
                splashAd.getSeatbid().size() > 0 &&
                splashAd.getSeatbid().get(0).getBid() != null &&
                splashAd.getSeatbid().get(0).getBid().size() > 0 &&
                splashAd.getSeatbid().get(0).getBid().get(0) != null ;
    }

    /**
     * Runs the same chain as checkSplashBean, plus a non-null video object on the first bid.
     */
    public static boolean checkVideoBean(AdvBean videoAdv) {
        return videoAdv != null &&
                videoAdv.getSeatbid() != null &&
                videoAdv.getSeatbid().size() > 0 &&
                videoAdv.getSeatbid().get(0).getBid() != null &&
                videoAdv.getSeatbid().get(0).getBid().size() > 0 &&
                videoAdv.getSeatbid().get(0).getBid().get(0) != null &&
                videoAdv.getSeatbid().get(0).getBid().get(0).getVideo() != null;
    }
}
