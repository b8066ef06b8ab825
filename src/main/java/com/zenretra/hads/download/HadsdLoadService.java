package com.zenretra.hads.download;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.support.v4.content.FileProvider;

import com.zenretra.base.util.DisplayUtil;
import com.zenretra.hads.common.data.AdKeys;
import com.zenretra.hads.util.record.TrackingReporter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 自有平台（hads）应用下载：action "b" 把 extras 里的下载地址下载到缓存目录，开始与完成时发出下载监测，
 * 下载完成后通过 FileProvider（授权 包名 + ".fileprovider"）调起系统安装界面并发出安装开始的监测
 */
public class HadsdLoadService extends Service {

    public static void start(Context context, String action, Bundle extras) {
        Intent intent = new Intent(context, HadsdLoadService.class);
        intent.setAction(action);
        intent.putExtras(extras);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        if (intent != null && "b".equals(intent.getAction())) {
            final String url = intent.getStringExtra(new String(AdKeys.downloadUrlKey));
            final String packageName = intent.getStringExtra(new String(AdKeys.packageNameKey));
            if (url != null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        download(url, packageName);
                        stopSelf(startId);
                    }
                }).start();
                return START_NOT_STICKY;
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    private void download(String url, String packageName) {
        TrackingReporter.update(url, TrackingReporter.DOWNLOAD_STARTED);
        String name = (packageName == null || packageName.isEmpty() ? String.valueOf(url.hashCode()) : packageName) + ".apk";
        File file = new File(DisplayUtil.getCacheDir(this), name);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                connection.disconnect();
            }
            TrackingReporter.update(url, TrackingReporter.DOWNLOAD_FINISHED);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
            TrackingReporter.installStarted(this, url);
        } catch (Exception e) {
            Log.w("HadsdLoadService", "download or install failed: " + url, e);
            file.delete();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
