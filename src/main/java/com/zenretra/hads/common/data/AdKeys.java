package com.zenretra.hads.common.data;

/**
 * 自有平台（hads）请求、响应与 Intent 参数里的键名，以字节数组保存
 */
public final class AdKeys {
    /** 广告位 id（横幅请求与原生请求同一个键） */
    public static final byte[] keyPlacement = {112, 111, 115, 73, 100};
    public static final byte[] POS_ID_KEY = keyPlacement;
    public static final byte[] keyVersion = {115, 100, 107, 86, 101, 114, 115, 105, 111, 110};
    public static final byte[] CLIENT_INFO_KEY = {99, 108, 105, 101, 110, 116, 73, 110, 102, 111};
    public static final byte[] packageNameKey = {112, 97, 99, 107, 97, 103, 101, 78, 97, 109, 101};
    public static final byte[] downloadUrlKey = {100, 111, 119, 110, 108, 111, 97, 100, 85, 114, 108};

    private AdKeys() {
    }
}
