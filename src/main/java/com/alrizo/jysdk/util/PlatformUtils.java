package com.alrizo.jysdk.util;

import com.alrizo.jysdk.Constant;
import com.alrizo.jysdk.adv.AdvError;

/**
 * 第三方广告平台未集成时的错误
 */
public class PlatformUtils {
    public static AdvError gdtNoExitError() {
        return new AdvError("gdt platform not exit", Constant.ERROR_GDT_NOT_EXIT);
    }

    /**
     * Constant 中没有京东的码，按未知错误上报
     */
    public static AdvError jdNoExitError() {
        return new AdvError("jd platform not exit", Constant.ERROR_UN_KNOW);
    }

    public static AdvError oppoNoExitError() {
        return new AdvError("oppo platform not exit", Constant.ERROR_OPPO_NOT_EXIT);
    }

    public static AdvError vivoNoExitError() {
        return new AdvError("vivo platform not exit", Constant.ERROR_VIVO_NOT_EXIT);
    }
}
