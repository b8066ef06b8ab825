package com.zenretra.hads.common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在当前线程把视频下载到 dest：先写临时文件，完整下载后才改名为 dest，所以 dest 存在即下载成功
 */
public final class VideoDownloader {
    private VideoDownloader() {
    }

    public static void download(File dest, String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            File part = new File(dest.getPath() + ".part");
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
            if (!part.renameTo(dest)) {
                part.delete();
            }
        } finally {
            connection.disconnect();
        }
    }
}
