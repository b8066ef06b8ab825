/*
 * Downloads a URL to a local file. downloadSingleFile creates the directory FileUtils.getDirectory
 * returns for the file name, opens the connection through getConn with 3-second timeouts, and
 * streams the body to disk with readStreamToFile, reporting success as a boolean.
 * readStreamToString turns a stream into text. Failures are logged under TAG and come back as null
 * or false instead of being thrown.
 */
package com.alrizo.jysdk.util;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.net.ssl.HttpsURLConnection;

public class OnlineUtils {
    private static final String TAG = "CB_Entry_" + "OnlineUtil";



    /**
     * Decodes with the platform default charset and drops line breaks. On a read error it returns
     * what was read so far, and it leaves the stream open.
     */
    static String readStreamToString(InputStream in) {
        BufferedReader br = new BufferedReader(new InputStreamReader(in));
        String str;
        StringBuilder sb = new StringBuilder();
        try {
            while ((str = br.readLine()) != null) {
                sb.append(str);
            }
        } catch (IOException e) {
            Log.e(TAG, "readStreamToString: ", e);
        }
        return sb.toString();
    }

    /**
     * Returns the absolute path on success. On a write error null is returned; the partial file is
     * deleted only if it exists and is writable. The input stream is not closed here.
     */
    private static String readStreamToFile(InputStream input, String filePath) {
        File file = new File(filePath);
        FileOutputStream fos = null;
        try {
            // Opening truncates an existing file, so a failed copy can leave a partial file, which
            // the catch block then tries to delete.
            fos = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int len;
            while ((len = input.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
            // Closing inside the try sends a final write error to the catch block. The second
            // close in finally has no effect on a stream that is already closed.
            fos.close();
        } catch (IOException e) {
            Log.e(TAG, "readStreamToFile error", e);
            // 写入失败时删除不完整的文件
            if (file.exists() && file.canWrite()) {
                if (!file.delete()) {
                    Log.i(TAG, "readStreamToFile");
                }
            }
            // The finally block still runs before this null is returned.
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception te) {
                    Log.e(TAG, "readStreamToFile finally ", te);
                }
            }
        }
        return file.getAbsolutePath();
    }


    private static InputStream getInputStreamByUrl(String iconUrl) {
        if (iconUrl == null) {
            return null;
        }
        InputStream inputStream = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(iconUrl.trim()).openConnection();
            if (conn == null) {
                return null;
            }
            conn.setConnectTimeout(6 * 1000);
            conn.setReadTimeout(90 * 1000);
            conn.setRequestMethod("GET");
            int iconRes = conn.getResponseCode();
            if (iconRes == HttpURLConnection.HTTP_OK ||
                    iconRes == HttpURLConnection.HTTP_MOVED_TEMP) {
                inputStream = conn.getInputStream();
            }
        } catch (Exception e) {
            Log.e(TAG, "downloadSingleFile failed ", e);
        }

        return inputStream;
    }

    /**
     * @param fileName 文件名
     *                 downloadSingleFile 下载单个文件
     * @return 下载是否成功
     */
    public static boolean downloadSingleFile(String url, String fileName) {
        Log.i(TAG, "downloadSingleFile fileName=" + fileName);
        boolean res = false;
        try {
            if (TextUtils.isEmpty(url)) {
                Log.e(TAG, "icon url is null");
                return false;
            }
            // A mkdirs failure is only logged. The file write then fails and res stays false.
            File tmpDir = new File(FileUtils.getDirectory(fileName));
            if (!tmpDir.exists()) {
                boolean result = tmpDir.mkdirs();
                if (!result) {
                    Log.i(TAG, "downloadSingleFile mkdir fail");
                }
            }

            // getConn returns null if opening fails, and getInputStream throws for an error
            // status. The Throwable handler catches both cases, so the method returns false.
            HttpURLConnection connection = getConn(url);
            InputStream inputStream = connection.getInputStream();
            if (inputStream != null) {
                // res records whether readStreamToFile wrote the file.
                res = readStreamToFile(inputStream, fileName) != null;
            }
            // The stream is closed here because readStreamToFile does not close it.
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (Throwable e) {
            Log.e(TAG, "downloadSingleFile e ==", e);
        }
        Log.i(TAG, "downloadSingleFile res=" + res);
        return res;
    }

    private static String encodeUrl(String param, String encoding) {
        String res = null;
        if (TextUtils.isEmpty(param)) {
            Log.e(TAG, "encodeUrl param is null" + param + "  enc" + encoding);
            return "cloudbrain";
        }
        try {
            res = URLEncoder.encode(param, encoding);
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "encodeUrl error param = " + param + "  enc = " + encoding, e);
        }
        return res;
    }

    /**
     * Returns null for a malformed URL or a failed open, since MalformedURLException is an
     * IOException. Both branches get the same 3000 ms read and connect timeouts.
     */
    public static HttpURLConnection getConn(String url) {
        HttpURLConnection conn = null;
        Log.v(TAG, "getConn");
        try {
            if (new URL(url).getProtocol().toLowerCase().equals("https")) {
                // For an https URL the connection is opened as an HttpsURLConnection. It is used
                // through the same HttpURLConnection reference afterwards.
                HttpsURLConnection https = (HttpsURLConnection) new URL(url).openConnection();
                conn = https;
            } else {
                // 网络请求使用的是HttpURLConnection类，默认使用GET方式
                conn = (HttpURLConnection) new URL(url).openConnection();
            }
            // 请求超时时间
            conn.setReadTimeout(3000);
            conn.setConnectTimeout(3000);
        } catch (IOException e) {
            Log.e(TAG, "getConn Exception : ", e);
        }
        return conn;
    }


}
