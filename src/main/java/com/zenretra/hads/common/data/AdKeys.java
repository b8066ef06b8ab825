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

    /** 激励视频请求 */
    public static final byte[] AD_ID = {97, 100, 73, 100};
    public static final byte[] SDK_VERSION = keyVersion;
    /** 激励视频响应 */
    public static final byte[] CODE = {99, 111, 100, 101};
    public static final byte[] MESSAGE = {109, 101, 115, 115, 97, 103, 101};
    public static final byte[] DATA = {100, 97, 116, 97};
    public static final byte[] TRACK = {116, 114, 97, 99, 107};
    public static final byte[] FIRST_TEXT = {97, 100, 73, 100};
    public static final byte[] SECOND_TEXT = {116, 105, 116, 108, 101};
    public static final byte[] THIRD_TEXT = {100, 101, 115, 99, 114, 105, 112, 116, 105, 111, 110};
    public static final byte[] FOURTH_TEXT = {115, 117, 98, 116, 105, 116, 108, 101};
    public static final byte[] FIFTH_TEXT = {108, 97, 110, 100, 105, 110, 103, 85, 114, 108};
    public static final byte[] SIXTH_TEXT = {100, 101, 101, 112, 76, 105, 110, 107};
    public static final byte[] SEVENTH_TEXT = {112, 97, 99, 107, 97, 103, 101, 78, 97, 109, 101};
    public static final byte[] EIGHTH_TEXT = {105, 99, 111, 110, 85, 114, 108};
    public static final byte[] NINTH_TEXT = {101, 110, 100, 67, 97, 114, 100, 72, 116, 109, 108};
    public static final byte[] FIRST_VALUE = {104, 116, 109, 108};
    public static final byte[] SECOND_VALUE = {111, 114, 105, 101, 110, 116, 97, 116, 105, 111, 110};
    public static final byte[] THIRD_VALUE = {109, 117, 116, 101};
    public static final byte[] FIRST_NUMBER = {99, 114, 101, 97, 116, 105, 118, 101, 84, 121, 112, 101};
    public static final byte[] SECOND_NUMBER = {118, 105, 100, 101, 111, 68, 117, 114, 97, 116, 105, 111, 110};
    public static final byte[] VIDEO_URL = {118, 105, 100, 101, 111, 85, 114, 108};
    public static final byte[] SOURCE_TYPE = {115, 111, 117, 114, 99, 101, 84, 121, 112, 101};
    public static final byte[] CACHED_REPORT_URLS = {99, 97, 99, 104, 101, 100, 82, 101, 112, 111, 114, 116, 85, 114, 108, 115};
    public static final byte[] FIRST_ITEMS = {105, 116, 101, 109, 115, 49};
    public static final byte[] SECOND_ITEMS = {105, 116, 101, 109, 115, 50};
    public static final byte[] THIRD_ITEMS = {105, 116, 101, 109, 115, 51};
    public static final byte[] FOURTH_ITEMS = {105, 116, 101, 109, 115, 52};
    public static final byte[] FIFTH_ITEMS = {105, 116, 101, 109, 115, 53};
    public static final byte[] SIXTH_ITEMS = {105, 116, 101, 109, 115, 54};
    public static final byte[] SEVENTH_ITEMS = {105, 116, 101, 109, 115, 55};
    public static final byte[] EIGHTH_ITEMS = {105, 116, 101, 109, 115, 56};
    public static final byte[] NINTH_ITEMS = {105, 116, 101, 109, 115, 57};
    public static final byte[] TENTH_ITEMS = {105, 116, 101, 109, 115, 49, 48};
    public static final byte[] FIRST_TRACK_URLS = {115, 104, 111, 119, 85, 114, 108, 115};
    public static final byte[] SECOND_TRACK_URLS = {101, 120, 112, 111, 115, 101, 85, 114, 108, 115};
    public static final byte[] THIRD_TRACK_URLS = {99, 108, 105, 99, 107, 85, 114, 108, 115};
    public static final byte[] FOURTH_TRACK_URLS = {99, 108, 111, 115, 101, 85, 114, 108, 115};
    public static final byte[] FIFTH_TRACK_URLS = {99, 111, 109, 112, 108, 101, 116, 101, 85, 114, 108, 115};
    public static final byte[] SIXTH_TRACK_URLS = {101, 110, 100, 85, 114, 108, 115};
    public static final byte[] SEVENTH_TRACK_URLS = {118, 105, 100, 101, 111, 67, 108, 105, 99, 107, 85, 114, 108, 115};
    public static final byte[] EIGHTH_TRACK_URLS = {118, 105, 100, 101, 111, 83, 116, 97, 114, 116, 85, 114, 108, 115};
    public static final byte[] NINTH_TRACK_URLS = {118, 105, 100, 101, 111, 77, 105, 100, 85, 114, 108, 115};
    public static final byte[] TENTH_TRACK_URLS = {102, 105, 114, 115, 116, 81, 117, 97, 114, 116, 101, 114, 85, 114, 108, 115};
    public static final byte[] ELEVENTH_TRACK_URLS = {116, 104, 105, 114, 100, 81, 117, 97, 114, 116, 101, 114, 85, 114, 108, 115};
    public static final byte[] TWELFTH_TRACK_URLS = {116, 114, 97, 99, 107, 49, 50};
    /** 激励视频页面的 Intent 参数（另有上面的 AD_ID、VIDEO_URL） */
    public static final byte[] SHOW_URLS = {115, 104, 111, 119, 85, 114, 108, 115};
    public static final byte[] CLICK_URLS = {99, 108, 105, 99, 107, 85, 114, 108, 115};
    public static final byte[] CLOSE_URLS = {99, 108, 111, 115, 101, 85, 114, 108, 115};
    public static final byte[] MUTE = {109, 117, 116, 101};
    public static final byte[] VIDEO_START_URLS = {118, 105, 100, 101, 111, 83, 116, 97, 114, 116, 85, 114, 108, 115};
    public static final byte[] VIDEO_MID_URLS = {118, 105, 100, 101, 111, 77, 105, 100, 85, 114, 108, 115};
    public static final byte[] VIDEO_PAUSE_URLS = {118, 105, 100, 101, 111, 80, 97, 117, 115, 101, 85, 114, 108, 115};
    public static final byte[] VIDEO_FIRST_QUARTER_URLS = {102, 105, 114, 115, 116, 81, 117, 97, 114, 116, 101, 114, 85, 114, 108, 115};
    public static final byte[] VIDEO_THIRD_QUARTER_URLS = {116, 104, 105, 114, 100, 81, 117, 97, 114, 116, 101, 114, 85, 114, 108, 115};
    public static final byte[] VIDEO_DURATION = {118, 105, 100, 101, 111, 68, 117, 114, 97, 116, 105, 111, 110};
    public static final byte[] ORIENTATION = {111, 114, 105, 101, 110, 116, 97, 116, 105, 111, 110};
    public static final byte[] HTML = {104, 116, 109, 108};
    public static final byte[] LANDING_URL = {108, 97, 110, 100, 105, 110, 103, 85, 114, 108};
    public static final byte[] DEEP_LINK = {100, 101, 101, 112, 76, 105, 110, 107};
    public static final byte[] PACKAGE_NAME = {112, 97, 99, 107, 97, 103, 101, 78, 97, 109, 101};
    public static final byte[] DESCRIPTION = {100, 101, 115, 99, 114, 105, 112, 116, 105, 111, 110};

    private AdKeys() {
    }
}
