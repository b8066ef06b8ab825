package com.caltavik.sdk.kmad.download;

import java.io.File;

/**
 * 应用下载监听
 */
public interface KmDownloadListener {
    void onDownloadStart();

    /**
     * 下载进度：KmDownloader传入(百分比, 100)
     */
    void onDownloadProgress(long progress, long total);

    void onDownloadFinish(File file);

    void onDownloadFailure(String msg);
}
