// Stand-in for the older Baidu ad SDK (com.baidu.mobad.feeds, not served by any registry): only the members the app calls.
package com.baidu.mobad.feeds;

public enum NativeErrorCode {
    LOAD_AD_FAILED, CONFIG_ERROR
}
