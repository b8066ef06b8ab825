package com.caltavik.sdk;

/**
 * 错误码与错误信息
 */
public class ErrorMsg {
    public static final int INIT_ERROR = 1001;
    public static final int PLACEID_NULL = 1002;
    public static final int ADCONFIG_NULL = 1003;
    public static final int CHANNEL_POSITION_NULL = 1004;
    public static final int CHANNEL_MATCh_EXCEPTION = 1005;
    public static final int LOAD_LOOP0_CONGIF = 1006;
    public static final int LOAD_NO_DATA_CONGIF = 1007;
    public static final int LOAD_RETURN_LOOP = 1008;
    public static final int SPLEASH_LOAD_FAILE = 2001;
    public static final int SPLEASH_LOAD_NOAD = 2002;
    public static final int REWARDVIDEO_LOAD_NOAD = 2003;
    public static final int FULLVIDEO_LOAD_NOAD = 2004;
    public static final int NATIVE_LOAD_NOAD = 2005;

    public static final String SDKINIT_ERROR = "sdk未初始化";
    public static final String PLACE_EMPTY = "广告位id为空";
    public static final String ADCONFIG_ERROR = "广告配置错误";
    public static final String AD_LOOPNUM_ZONE = "轮询次数已用完";
    public static final String AD_RULER_ERROR = "没有符合规则的广告";
    public static final String HTTP_MSG = "网络请求失败";
    public static final String LOAD_FAILE_MSG = "广告加载失败";
    public static final String LOAD_FAILE_NOAD = "没有广告";
}
