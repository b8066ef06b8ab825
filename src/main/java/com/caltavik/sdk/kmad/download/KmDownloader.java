/*
 * Downloads the APK named by an ad's landing URL through a QDownloadTask and forwards start,
 * progress, finish and failure to an optional KmDownloadListener. On finish it calls the ad's
 * download report URL and tries to install the file. A downloading flag is set when a task starts
 * and cleared on finish or failure; while it is set, another runDownload call only shows a toast.
 * The class also offers helpers that post a notification on a fixed channel and unregister the
 * receiver field; runDownload uses neither.
 */
package com.caltavik.sdk.kmad.download;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.caltavik.sdk.KmLog;
import com.caltavik.sdk.KmReporter;
import com.caltavik.sdk.R;
import com.caltavik.sdk.kmad.model.KmADMeta;
import com.caltavik.sdk.utils.QAdUtils;
import com.caltavik.sdk.utils.QInstallUtils;

import java.io.File;

public class KmDownloader {
    public DownLoadBroadcastReceiver receiver;
    /**
     * Set when a task is created and cleared only by the task's finish or failure callbacks.
     */
    public boolean downloading = false;
    public KmDownloadListener downloadListener;

    /**
     * Posts a notification that runs contentIntent and is removed when tapped. On Android 8.0 and
     * later it is first bound to the channel from createChannel, and below API 16 the older
     * getNotification method builds it. A later call with the same notifyId replaces it.
     */
    public void notifyInstall(Context context, CharSequence contentTitle, CharSequence contentText, PendingIntent contentIntent, int notifyId) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(R.drawable.km_sdk_icon_download)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setAutoCancel(true)
                .setContentIntent(contentIntent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel("app_update_channel", notificationManager, builder);
        }
        Notification notification = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN ? builder.getNotification()
                : builder.build();
        notificationManager.notify(notifyId, notification);
    }

    public void runDownload(Context context, KmADMeta adMeta) {
        final Context appContext = context.getApplicationContext();
        // A missing meta or a non-APK URL returns silently, leaving downloading false and calling
        // no listener.
        if (adMeta == null || !adMeta.isApkUrl()) {
            return;
        }
        boolean hasStoragePermission = PermissionUtil.checkPermission(appContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // On Android 6.0 and later, a call without write-storage permission also returns silently;
        // on earlier versions the permission result is ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !hasStoragePermission) {
            return;
        }
        if (downloading) {
            Toast.makeText(context, "应用下载中...", Toast.LENGTH_LONG).show();
            return;
        }
        this.downloading = true;
        // The APK address is the landing URL. The file name derived from it is used both for
        // saving and for the later install call.
        final String apkUrl = adMeta.getLanding_url();
        final String apkName = QAdUtils.getApkName(apkUrl);

        QDownloadTask downloadTask = new QDownloadTask(context, apkName, new FileDownloadListener() {
            @Override
            public void onDownloadStart() {
                if (KmDownloader.this.downloadListener != null) {
                    KmDownloader.this.downloadListener.onDownloadStart();
                }
                Toast.makeText(appContext, "应用开始下载...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDownloadProgress(int progress) {
                if (KmDownloader.this.downloadListener != null) {
                    // The task reports a percentage, so it is forwarded with 100 as the maximum;
                    // for example, 42 becomes (42, 100).
                    KmDownloader.this.downloadListener.onDownloadProgress(progress, 100);
                }
            }

            @Override
            public boolean onDownloadFinish(File apkFile) {
                // Cleared before the listener runs, so a runDownload called from inside
                // onDownloadFinish is not refused.
                downloading = false;
                if (KmDownloader.this.downloadListener != null) {
                    KmDownloader.this.downloadListener.onDownloadFinish(apkFile);
                }
                KmReporter.getInstance().run(appContext, adMeta.getDownloadUrl());
                try {
                    // Install is attempted only when isAppRunning returns true. Any exception from
                    // the check or from the install is logged and never reaches the listener.
                    if (QInstallUtils.isAppRunning(appContext)) {
                        QInstallUtils.install(appContext, apkName);
                    }
                } catch (Exception e) {
                    KmLog.e(e);
                }
                return true;
            }

            @Override
            public void onDownloadFailure(String message) {
                if (KmDownloader.this.downloadListener != null) {
                    KmDownloader.this.downloadListener.onDownloadFailure(message);
                }
                // Cleared after the listener here, unlike on finish, so a runDownload called from
                // inside onDownloadFailure is still refused.
                downloading = false;
            }
        });
        downloadTask.execute(apkUrl);
    }

    public void setKmDownloadListener(KmDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    public void unregisterReceiver(Context context) {
        try {
            if (receiver != null) {
                Context appContext = context.getApplicationContext();
                // Any exception, such as for a receiver that was never registered, is swallowed;
                // in that case the field is not cleared.
                appContext.unregisterReceiver(receiver);
                receiver = null;
            }
        } catch (Exception e) {
            // receiver not registered
        }
    }

    //适配android 8.0，创建channel
    @TargetApi(Build.VERSION_CODES.O)
    private void createChannel(String channelName, NotificationManager notificationManager, Notification.Builder builder) {
        // The channel id is fixed, and channelName names the channel only when it is first
        // created. Later calls with a different name keep the original channel.
        NotificationChannel channel = notificationManager.getNotificationChannel("app_update_id");
        if (channel == null) {
            channel = new NotificationChannel("app_update_id", channelName, NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }
        builder.setChannelId("app_update_id");
    }

    public void KmDownloader() {}

    public class DownLoadBroadcastReceiver extends BroadcastReceiver {

        public KmADMeta adMeta = null;

        public DownLoadBroadcastReceiver(KmADMeta adMeta) {
            this.adMeta = adMeta;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are ignored when no ad meta was supplied or the intent is null.
            if (this.adMeta == null || intent == null) {
                return;
            }
            String intentAction = intent.getAction();
            if (TextUtils.equals(Intent.ACTION_PACKAGE_ADDED, intentAction)) {
                intent.getData();
            }
        }
    }
}
