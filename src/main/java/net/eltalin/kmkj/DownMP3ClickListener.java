package net.eltalin.kmkj;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a URL into DCIM/Camera on external storage and asks the media scanner to index it. The
 * directory path lives in static fields, so each call overwrites them; the file is a local of each call.
 */
public class DownMP3ClickListener {
    private static  String savePath;
    private static File videoFile; //要保存的文件夹的地址

    //下载视频
    public static void down(final Activity context, final String url, final DownCallBack callBack) {
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url(url)
                .addHeader("Connection", "close")
                .build();

        Call call = okHttpClient.newCall(request);
        // The request is enqueued, so onResponse and the callback run on OkHttp's worker thread,
        // not on the thread that called down().
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a network failure only the stack trace is printed and callBack is never
                // invoked.
                e.printStackTrace();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                File file = null;
                boolean saved = false;
                // 储存下载文件的目录
                savePath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/DCIM/Camera";  //获取文件路径，需要配置读写权限
                videoFile = new File(savePath);
                if (!videoFile.exists() || !videoFile.isDirectory()) { videoFile.mkdirs(); }  //创建文件夹

                try {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    is = response.body().byteStream(); //缓存流
                    long total = response.body().contentLength(); //获取视频大小
                    file = new File(savePath, url.substring(url.lastIndexOf("/") + 1));
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // For example, 512000 of 1024000 bytes gives (int)(0.5 * 100) = 50.
                        // contentLength() is -1 when the length is unknown, and then the value
                        // comes out negative.
                        int progress = (int) (sum * 1.0f / total * 100);  //获取百分比
                    }
                    // The scan and the callback below sit in finally and run only when the copy
                    // finished.
                    fos.flush();
                    saved = true;

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        if (is != null) is.close();
                    } catch (IOException e) {
                    }
                    try {
                        if (fos != null) fos.close();
                    } catch (IOException e) {
                    }
                    if (!saved) {
                        if (file != null) file.delete();
                        return;
                    }
                    //通知相册更新
                    // The static scanFile connects, scans and disconnects once the scan is done. The
                    // broadcasts below request the same scan.
                    MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, new String[]{"mp4"}, null);
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri = Uri.fromFile(file);
                    intent.setData(uri);
                    context.sendBroadcast(intent);

                    Intent intent2 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
                    context.sendBroadcast(intent2);

                    // callBack may be null. The message it gets includes the full path of the
                    // saved file.
                    if (callBack != null) {
                        callBack.conver("文件已经保存在" + file.getPath());
                    }
                }
            }
        });
    }

    /**
     * Receives the text "文件已经保存在" followed by the saved path.
     */
    public interface DownCallBack {
        void conver(String path);
    }

}
