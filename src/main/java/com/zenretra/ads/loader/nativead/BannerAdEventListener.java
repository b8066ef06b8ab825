package com.zenretra.ads.loader.nativead;

/**
 * 绑定后的原生广告事件
 */
public interface BannerAdEventListener {
    void onAdExposed();

    void onAdClicked();

    void onAdError(String error);

    /**
     * @param isApp    是否应用下载广告
     * @param status   0 未开始，4 下载中，8 下载完成，1 已安装，16 下载失败
     * @param progress 下载进度 0-100
     */
    void onDownloadStatus(boolean isApp, int status, int progress);
}
