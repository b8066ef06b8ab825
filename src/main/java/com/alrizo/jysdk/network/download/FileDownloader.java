/*
 * Downloads one URL into a file under a given directory, resumes interrupted transfers, and can
 * show progress in a notification. Instances come from Builder. startDownload checks the
 * directory, that the target stays inside it, and the free space, then tests whether the file is
 * in use. It runs downloadFile on the calling thread and then checks an optional SHA-1, deleting
 * the file on a mismatch. Resume state (URL, total length, bytes done) is stored through PrefUtils
 * under a key built from the file name. It is written at each progress step and on pause, and
 * removed when the transfer completes.
 */
package com.alrizo.jysdk.network.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.alrizo.jysdk.R;
import com.alrizo.jysdk.util.JyLog;
import com.alrizo.jysdk.util.MD5;
import com.alrizo.jysdk.util.OnlineUtils;
import com.alrizo.jysdk.util.PrefUtils;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * @描述：文件下载
 * 1、存在本地储存路径、保存文件名（包含类型，如.mp4）、下载地址、是否需要进行sha1验证、文件sha
 * 2、使用Builder执行必要的进行构建
 */
public class FileDownloader {

    /**
     * 下载地址
     */
    private String url;
    /**
     * 文件名
     */
    private String fileName;
    /**
     * 下载文件路径
     */
    private String filePath;
    /**
     * 文件sha1
     */
    private String sha1;
    /**
     * 回调监听
     */
    private final FileDownloadListener mFileDownloadListener;

    /**
     * Set by pauseDownload and read by the copy loop after each buffer write; startDownload clears
     * it before every run.
     */
    private boolean isPause = false;
    /**
     * Counts socket-timeout retries over the whole life of the instance, not per startDownload
     * call.
     */
    private int retryTimes = 0;

    /**
     * Last percentage sent to the listener and the notification.
     */
    private int progress;

    private Context context;
    private boolean isShowNofi = false;
    private NotificationManager notificationManager;

    /**
     * Notification id, the hashCode of the URL's MD5 string; that string also serves as the
     * channel id and name.
     */
    private int downloadApkNotifyId;
    private String downloadApkUrlMd5;

    private NotificationCompat.Builder builder;
    private Notification notification;

    /**
     * Reached only through Builder.build, which has already checked context, url and path; the
     * URL's MD5 is computed once here.
     */
    private FileDownloader(Context context, boolean isShowNotifi, String url, String fileName, String downloadPath, String sha1, FileDownloadListener mFileDownloadListener) {
        this.context = context;
        this.url = url;
        this.fileName = fileName;
        this.filePath = downloadPath;
        this.sha1 = sha1;
        this.isShowNofi = isShowNotifi;
        this.downloadApkUrlMd5 = MD5.getMD5Str(url);
        this.downloadApkNotifyId = downloadApkUrlMd5.hashCode();
        this.mFileDownloadListener = mFileDownloadListener;
    }

    /**
     * Takes effect only after the current buffer write; progress is saved, downloadFile returns
     * false, and a later startDownload resumes from the saved offset.
     */
    public void pauseDownload() {
        isPause = true;
    }

    /**
     * 开始下载
     *
     * @return boolean 是否成功
     */
    public boolean startDownload() {
        boolean result = false;
        JyLog.v("JYSDK--Download==> startDownload filePath:" + filePath + " fileName:" + fileName);
        isPause = false; // 下载前重置暂停标记
        // The checks run before any listener callback or notification, so a rejected call reports
        // nothing except the log.
        if (!checkPath()) {
            JyLog.v("JYSDK--Download==> path error");
        } else if (!checkFile()) {
            JyLog.v("JYSDK--Download==> 文件正在被读写");
        } else {
            // Must precede downloadFile: when notifications are on, notifyError and updateNotify
            // use the builder and manager created here.
            initNotification();
            if (mFileDownloadListener != null) {
                mFileDownloadListener.downloadStart();
            }
            boolean isSuccess = downloadFile();
            if (isSuccess && mFileDownloadListener != null) {
                // downloadEnd fires before the SHA-1 check, so the listener can hear of an end for
                // a file that is then deleted.
                mFileDownloadListener.downloadEnd();
            }
            if (isSuccess && compareSha1()) { // 下载成功，增加一重sha1判断是否一致
                result = true;
            } else {
                result = false;
            }
            if (isSuccess && !result) { // 文件下载成功但是sha不一致，删除文件
                File file = new File(getFilePath());
                boolean deleteResult = file.delete();
                JyLog.v("JYSDK--Download==> the sha1 not same ,delete file delete result:" + deleteResult);
            }
        }
        return result;
    }

    /**
     * 检查文件是否被读写
     *
     * @return 是否被读写
     */
    private boolean checkFile() {
        // Renaming the file onto its own path is used as a probe; a failed rename is taken to mean
        // the file is in use.
        File file = new File(filePath, fileName);
        if (file.isFile()) {
            return file.renameTo(file);
        }
        // A missing target (or one that is not a plain file) passes the probe.
        return true;
    }

    /**
     * 比较sha1
     *
     * @return sha1是否一致
     */
    private boolean compareSha1() {
        // An empty expected hash skips verification; toHexString yields lowercase hex, so a
        // non-empty value must be lowercase to match.
        if (TextUtils.isEmpty(sha1)) {
            return true;
        } else {
            File file = new File(filePath, fileName);
            String fileSha1 = sha1FileDigest(file.getAbsolutePath());
            return sha1.equals(fileSha1);
        }
    }

    /**
     * 开始下载，支持断点续传
     *
     * @return 是否下载成功
     */
    private boolean downloadFile() {
        JyLog.v("JYSDK--Download==> downloadFile url: " + url);
        // A null connection fails before the target file is opened or created.
        HttpURLConnection conn = OnlineUtils.getConn(url);
        if (conn == null) {
            JyLog.e("JYSDK--Download==> conn is null");
            return false;
        }
        File file = new File(filePath, fileName);
        RandomAccessFile raf = null;
        InputStream inputStream = null;
        try {
            // Opening in "rwd" mode creates the file if absent and writes its content
            // synchronously to storage.
            raf = new RandomAccessFile(file, "rwd");
            long finished = 0;
            long length;
            DownloadInfo info = readInfo();
            // Saved state is dropped if it was for another URL or the file is shorter than the
            // recorded progress, e.g. 5,000 bytes on disk against finished = 8,000; the file is
            // then truncated and the download restarts.
            if (info != null && (!url.equals(info.url) || raf.length() < info.finished)) {
                info = null;
                raf.setLength(0);
            }
            if (info == null) {
                info = new DownloadInfo();
                info.url = url;
                length = conn.getContentLength();
                info.length = length;
                JyLog.v("JYSDK--Download==> length: " + length);
                // Without a positive Content-Length neither progress nor resume can be planned, so
                // a fresh download stops here.
                if (length <= 0) {
                    if (mFileDownloadListener != null) {
                        mFileDownloadListener.downloadException(new FileNotFoundException());
                    }
                    notifyError("下载失败");
                    JyLog.e("JYSDK--Download==> downloadFile can not get file size");
                    return false;
                }
            } else {
                finished = info.finished;
                length = info.length;
                // Asks the server for bytes from the first missing one onward, and seek makes the
                // write continue at the same offset.
                conn.setRequestProperty("Range", "bytes=" + finished + "-");
                raf.seek(finished);
            }
            inputStream = conn.getInputStream();
            // 不足100字节的文件按1字节划分进度，避免除以0
            long divisor = Math.max(1L, length / 100);
            // Index of the next progress step; it grows by one per reported step.
            int flag = 1;
            byte[] buffer = new byte[1024 * 2048];
            JyLog.v("JYSDK--Download==> start download filePath = " + getFilePath());
            while (true) {
                int len = inputStream.read(buffer);
                if (len == -1) {
                    break;
                }
                raf.write(buffer, 0, len);
                finished += len;
                // With divisor 500 the first report fires once finished reaches 1,000 (1000/500 =
                // 2 > 1); only one step is taken per read, so a large read can cover several
                // percent at once.
                if (finished / divisor > flag) {
                    // The percentage comes from the true totals, e.g. 25,000 of 50,000 gives 50,
                    // even when steps lag.
                    progress = (int) ((float) finished / length * 100);
                    if (mFileDownloadListener != null) {
                        mFileDownloadListener.downloadProgress(progress);
                    }
                    updateNotify(progress);
                    JyLog.i("JYSDK--Download==> Auto save finished = " + finished + "-->progress:" + progress);
                    flag++;
                    // Saving at each step keeps the stored resume point at most one step behind
                    // the bytes actually written.
                    info.finished = finished;
                    saveInfo(info);
                }
                if (isPause) {
                    info.finished = finished;
                    JyLog.w("JYSDK--Download==> pause download");
                    saveInfo(info);
                    inputStream.close();
                    raf.close();
                    return false;
                }
            }
            JyLog.i("JYSDK--Download==> download finished");
            if (mFileDownloadListener != null) {
                mFileDownloadListener.downloadProgress(100);
            }
            inputStream.close();
            raf.close();
            // 下载完成，移除prefs
            PrefUtils.removePref(context, getKey());
            JyLog.i("JYSDK--Download==> download success");
            return true;
        } catch (SocketTimeoutException s) {
            if (mFileDownloadListener != null) {
                mFileDownloadListener.downloadException(s);
            }
            JyLog.e("JYSDK--Download==> downloadFile SocketTimeoutException : " + s);
            // The increment comes after the compare, so retryTimes values 0, 1 and 2 pass,
            // allowing three retries per instance. Each retry opens a new connection and rereads
            // the saved state, so it resumes from the last saved offset. This attempt's stream and
            // file are closed by the finally block once the retry returns.
            if (retryTimes++ <= 2) {
                JyLog.i("JYSDK--Download==> Retry timeout download File the times = " + retryTimes);
                return downloadFile();
            }
            notifyError("下载失败");
        } catch (IOException e) {
            if (mFileDownloadListener != null) {
                mFileDownloadListener.downloadException(e);
            }
            JyLog.e("JYSDK--Download==> downloadFile error:" + e);
            notifyError("下载失败");
        } finally {
            // Covers early returns and exceptions; Closeable.close has no effect on a stream
            // already closed above.
            closeQuietly(inputStream);
            closeQuietly(raf);
            conn.disconnect();
        }
        return false;
    }

    /**
     * The free-space check runs last because it opens a network connection.
     */
    private boolean checkPath() {
        JyLog.v("JYSDK--Download==> checkPath");
        if (!isPathAvailable()) {
            JyLog.e("JYSDK--Download==> startDownload Path is not available");
            return false;
        }
        if (!isFileInsidePath()) {
            JyLog.e("JYSDK--Download==> startDownload fileName is not inside downloadPath");
            return false;
        }
        if (!isEnoughSpace()) {
            JyLog.e("JYSDK--Download==> startDownload Insufficient space left");
            return false;
        }
        return true;
    }

    /**
     * 判断文件路径有效
     *
     * @return 是否有效
     */
    private boolean isPathAvailable() {
        File path = new File(filePath);
        return path.isDirectory();
    }

    /**
     * 判断文件是否位于下载路径内
     *
     * @return 是否位于下载路径内
     */
    private boolean isFileInsidePath() {
        try {
            // Canonical paths resolve ".." and symbolic links, so a name such as "../x.apk"
            // resolves outside the directory and is rejected.
            String base = new File(filePath).getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                // The trailing separator keeps a sibling like "/data/dl2/x" from matching the base
                // "/data/dl".
                base = base + File.separator;
            }
            String target = new File(filePath, fileName).getCanonicalPath();
            return target.startsWith(base);
        } catch (IOException e) {
            JyLog.e("JYSDK--Download==> isFileInsidePath error:" + e);
            return false;
        }
    }

    /**
     * 判断存储空间大小
     *
     * @return 是否有足够空间
     */
    private boolean isEnoughSpace() {
        // A separate connection, used only to read the size and then disconnected.
        HttpURLConnection conn = OnlineUtils.getConn(url);
        if (conn == null) {
            JyLog.e("JYSDK--Download==> isEnoughSpace conn is null");
        } else {
            long fileSize = conn.getContentLength();
            // An unknown size is only logged: -1 is compared below, so any directory with free
            // space passes.
            if (fileSize <= 0) {
                JyLog.e("JYSDK--Download==> file size == 0");
            }
            long diskSize = new File(filePath).getFreeSpace();
            conn.disconnect();
            return diskSize > fileSize;
        }
        return false; // 获取不到连接时默认为空间不足
    }

    /**
     * 获取文件最终存储路径
     *
     * @return String 文件最终存储路径
     */
    public String getFilePath() {
        // Same location as new File(filePath, fileName) used elsewhere; startDownload deletes
        // through it on a SHA-1 mismatch.
        return filePath + File.separator + fileName;
    }

    /**
     * builder
     */
    public static class Builder {
        private Context context;
        private String url;
        private String downloadPath;
        private String fileName;
        private String sha1;
        private boolean isShowNotifi;
        private FileDownloadListener mFileDownloadListener;

        /**
         * Throws at once on null, so a missing context shows up at the call site and not in build.
         */
        public Builder setContext(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("context is null");
            }
            this.context = context;
            return this;
        }

        public Builder setFileDownloadListener(FileDownloadListener fileDownloadListener) {
            this.mFileDownloadListener = fileDownloadListener;
            return this;
        }

        public Builder setDownloadPath(String downloadPath) {
            // Rejects both null and the empty string.
            if (TextUtils.isEmpty(downloadPath)) {
                throw new IllegalArgumentException("downloadPath is null");
            }
            this.downloadPath = downloadPath;
            return this;
        }

        public Builder setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public Builder setSha1(String sha1) {
            this.sha1 = sha1;
            return this;
        }

        public Builder setIsShowNotifi(boolean isShowNotifi) {
            this.isShowNotifi = isShowNotifi;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public FileDownloader build() {
            // context, url and downloadPath are required; fileName, sha1, listener and the
            // notification flag are optional.
            if (context == null || TextUtils.isEmpty(url) || TextUtils.isEmpty(downloadPath)) {
                throw new IllegalArgumentException("can not build url:" + url + ";   downloadPath:" + downloadPath);
            }
            if (TextUtils.isEmpty(fileName)) {
                // The default name comes from the last URL segment.
                fileName = getDefaultName(url);
            }
            return new FileDownloader(context, isShowNotifi, url, fileName, downloadPath, sha1, mFileDownloadListener);
        }
    }

    /**
     * 通过url获取文件名称
     *
     * @param url URL
     * @return fileName 文件名
     */
    private static String getDefaultName(String url) {
        String filename = url.substring(url.lastIndexOf("/") + 1);
        Log.d("fileName:", filename);
        if (TextUtils.isEmpty(filename)) {
            JyLog.e("JYSDK--Download==> can not get fileName");
            return "cbFile";
        }
        return filename;
    }

    /**
     * 保存下载信息
     *
     * @param info 下载信息
     */
    private void saveInfo(DownloadInfo info) {
        // Overwrites any state saved earlier under the same file-name key.
        PrefUtils.putDataFromPref(context, getKey(), info);
    }

    /**
     * 读取下载信息
     *
     * @return info 下载信息
     */
    private DownloadInfo readInfo() {
        DownloadInfo info = (DownloadInfo) PrefUtils.getDataFromPref(context, getKey());
        if (info == null) {
            JyLog.e("JYSDK--Download==> readInfo - no info");
        } else {
            JyLog.i("JYSDK--Download==> readInfo - has info:" + info.toString());
        }
        return info;
    }

    /**
     * 获取sharedPrefs 的key
     *
     * @return key
     */
    private String getKey() {
        // Keyed by file name, not URL: two URLs saved to one name share a slot, and the stored url
        // lets downloadFile detect that.
        return Base64.encodeToString(fileName.getBytes(), Base64.NO_WRAP);
    }

    /**
     * Serializable so PrefUtils can store it; length is the full file size taken from the first
     * response, finished the bytes written so far.
     */
    private static class DownloadInfo implements Serializable {

        String url;              // 下载路径
        long length;             // 文件的长度
        long finished;           // 已经下载的长度

        @Override
        public String toString() {
            return "DownloadInfo{" +
                    "url='" + url + '\'' +
                    ", length=" + length +
                    ", finished=" + finished +
                    '}';
        }
    }

    /**
     * 生成文件sha1
     *
     * @param filePath 文件路径
     * @return String 文件sha1
     */
    public static String sha1FileDigest(String filePath) {
        // The empty string comes back when the file is missing or hashing fails, and it never
        // equals a non-empty expected hash.
        String sha1 = "";
        File file = new File(filePath);
        if (file.exists()) {
            InputStream in = null;
            try {
                MessageDigest messageDigest;
                messageDigest = MessageDigest.getInstance("SHA-1");
                in = new BufferedInputStream(new FileInputStream(file));
                // The file is hashed in 2048-byte chunks, so its size does not affect memory use.
                byte[] cache = new byte[2048];
                int len;
                while ((len = in.read(cache)) != -1) {
                    messageDigest.update(cache, 0, len);
                }
                in.close();
                byte[] data = messageDigest.digest();
                sha1 = toHexString(data);
            } catch (NoSuchAlgorithmException e) {
                JyLog.e("JYSDK--Download==> MD5算法初始化失败!" + e);
            } catch (FileNotFoundException e) {
                JyLog.e("JYSDK--Download==> 文件未找到异常!" + e);
            } catch (IOException e) {
                JyLog.e("JYSDK--Download==> IO异常!" + e);
            } finally {
                closeQuietly(in);
            }
        }
        return sha1;
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static String toHexString(byte[] data) {
        StringBuilder digestStr = new StringBuilder();
        String stmp;
        for (int i = 0; i < data.length; i++) {
            // Masking with 0xFF turns a negative byte such as -1 into 255, giving "ff" and not a
            // sign-extended value.
            stmp = Integer.toHexString(data[i] & 0xFF);
            // Single digits are padded so every byte gives two characters, e.g. 0x0A becomes "0a".
            if (stmp.length() == 1) {
                digestStr.append("0" + stmp);
            } else {
                digestStr.append(stmp);
            }
        }
        return digestStr.toString();
    }

    private void initNotification() {
        if (isShowNofi) {
            // This builds the builder but posts nothing; the first notify comes from updateNotify
            // or notifyError.
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // On Android O and later a notification needs a channel; IMPORTANCE_LOW keeps
                // progress updates silent.
                NotificationChannel mChannel = new NotificationChannel(downloadApkUrlMd5, downloadApkUrlMd5, NotificationManager.IMPORTANCE_LOW);
                notificationManager.createNotificationChannel(mChannel);
            }
            // The channel given here is replaced by setChannelId below, so the MD5 channel created
            // above is the one used.
            builder = new NotificationCompat.Builder(context, url);
            builder.setContentTitle("正在下载").setSmallIcon(R.drawable.jy_ad_logo).setDefaults(Notification.DEFAULT_LIGHTS)
                    .setPriority(Notification.PRIORITY_MAX).setAutoCancel(true).setOngoing(true).setContentText("下载进度")
                    .setChannelId(downloadApkUrlMd5).setProgress(100, 0, false);
            notification = builder.build();
        }
    }

    /**
     * Relies on initNotification having set builder and notificationManager, which startDownload
     * does before downloadFile.
     */
    private void notifyError(String errorMsg) {
        if (isShowNofi) {
            builder.setContentTitle("下载出现错误");
            builder.setContentText(errorMsg);
            notification = builder.build();
            // Posting under the same id replaces the progress notification with the error text.
            notificationManager.notify(downloadApkNotifyId, notification);
        }
    }

    private void updateNotify(int progress) {
        if (isShowNofi) {
            builder.setProgress(100, progress, false);
            builder.setContentText("下载进度 「" + progress + "%」");
            notification = builder.build();
            notificationManager.notify(downloadApkNotifyId, notification);
            if (progress == 100) {
                // Reaching 100% removes the ongoing notification instead of leaving it at full
                // progress.
                notificationManager.cancel(downloadApkNotifyId);
            }
        }
    }
}
