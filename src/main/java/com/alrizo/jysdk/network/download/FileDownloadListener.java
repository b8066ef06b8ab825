package com.alrizo.jysdk.network.download;

public interface FileDownloadListener {
    void downloadStart();

    void downloadEnd();

    void downloadProgress(int progress);

    void downloadException(Exception e);
}
