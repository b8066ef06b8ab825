package com.alrizo.jysdk.util;

import com.alrizo.jysdk.Constant;
import com.alrizo.jysdk.adv.AdvError;

public class AdvErrorUtils {
    /**
     * 广告图片下载失败
     */
    public static AdvError errorPicLoad() {
        return new AdvError("ad picture load failed", Constant.ERROR_PIC_ERROR);
    }
}
