package ads.sdk.core.impl;

/**
 * 穿山甲 SDK 是否已初始化(整个进程一次)
 */
public class AdSdkState {
    public static boolean sdkInited = false;
}
