package com.zenretra.hads.ad.nativead;

/**
 * 绑定后的 hads 广告事件：曝光、点击、下载与安装、视频
 */
public interface AdDownloadCallback {
    void downloadProgress(int adIndex, int templatePosition, float downloadProgress);

    void downloadFailed(int adIndex, int templatePosition);

    void downloadFinish(int adIndex, int templatePosition);

    void install(int adIndex, int templatePosition);

    void onVideoClicked(int adIndex, int templatePosition);

    void onVideoAdContinuePlay(int adIndex, int templatePosition);

    void onVideoAdPaused(int adIndex, int templatePosition);

    void onVideoAdFinished(int adIndex, int templatePosition);

    void onADExposed(int adIndex, int templatePosition);

    void onADClicked(int adIndex, int templatePosition);
}
