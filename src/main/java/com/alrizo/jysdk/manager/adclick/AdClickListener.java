package com.alrizo.jysdk.manager.adclick;

/**
 * 广告点击、关闭和下载确认的回调
 */
public interface AdClickListener {
    void onADClicked();

    void onAdCloseClicked();

    void onAdDownloaded();

    void onAdDownloadCancel();
}
