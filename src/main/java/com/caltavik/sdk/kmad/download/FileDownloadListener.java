package com.caltavik.sdk.kmad.download;

import java.io.File;

/**
 * QDownloadTask的下载回调
 */
public interface FileDownloadListener {
    void onDownloadStart();

    void onDownloadProgress(int progress);

    boolean onDownloadFinish(File file);

    void onDownloadFailure(String msg);
}
