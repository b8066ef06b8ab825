/*
 * Downloads one URL into a file of the given name at the root of external storage, on an AsyncTask
 * worker, while holding a partial wake lock. onPreExecute takes the lock and reports the start.
 * doInBackground streams the body in 4096-byte chunks and publishes percent progress.
 * onPostExecute releases the lock and reports either finish with outputFile, when the result is
 * null, or failure with the result text. A non-null result string always describes the error.
 */
package com.caltavik.sdk.kmad.download;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.PowerManager;

import com.caltavik.sdk.KmLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Background Async Task to download file
 */
public class QDownloadTask extends AsyncTask<String, Integer, String> {

    public Context context;
    public PowerManager.WakeLock wakeLock;
    public String fileName;
    /**
     * Stays null when external storage is not mounted; FileOutputStream then throws
     * NullPointerException, which doInBackground turns into a failure message.
     */
    public File outputFile = null;
    public FileDownloadListener listener;

    public QDownloadTask(Context context, String fileName, FileDownloadListener listener) {
        this.context = context;
        this.fileName = fileName;
        this.listener = listener;
    }

    @Override
    public String doInBackground(String... sUrl) {
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;
        try {
            URL url = new URL(sUrl[0]);
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();

            // Any status other than 200 ends the task here with a message such as "Server returned
            // HTTP 404 Not Found", which onPostExecute passes to onDownloadFailure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "Server returned HTTP " + connection.getResponseCode()
                        + " " + connection.getResponseMessage();
            }

            // this will be useful to display download percentage
            // might be -1: server did not report the length
            int fileLength = connection.getContentLength();

            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                outputFile = new File(Environment.getExternalStorageDirectory(), fileName);
                // Only a missing parent directory is created. An existing file of the same name is
                // overwritten, because FileOutputStream does not append.
                if (!outputFile.exists()) {
                    if (!outputFile.getParentFile().exists()) {
                        outputFile.getParentFile().mkdirs();
                    }
                }
            }

            // download the file
            input = connection.getInputStream();

            output = new FileOutputStream(outputFile);

            byte data[] = new byte[4096];
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                // allow canceling
                if (isCancelled()) {
                    input.close();
                    // Returning after a cancel makes AsyncTask call onCancelled instead of
                    // onPostExecute, so neither finish nor failure reaches the listener.
                    return null;
                }
                total += count;
                // publishing the progress....
                if (fileLength > 0) {
                    // only if total length is known
                    publishProgress((int) (total * 100 / fileLength));
                }
                output.write(data, 0, count);
            }
        } catch (Exception e) {
            System.out.println(e.toString());
            // The exception text becomes the result, so onPostExecute reports it as a failure.
            return e.toString();
        } finally {
            try {
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            } catch (IOException ignored) {
            }

            if (connection != null)
                connection.disconnect();
        }
        // A null result marks success for onPostExecute.
        return null;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        // take CPU lock to prevent CPU from going off if the user
        // presses the power button during download
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running while the screen may be off; it is tagged with
        // the class name.
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, QDownloadTask.class.getName());
        wakeLock.acquire();
        try {
            // An exception thrown by the start callback is logged so the download still runs; the
            // progress and result callbacks have no such guard.
            listener.onDownloadStart();
        } catch (Exception e) {
            KmLog.e(e);
        }
    }

    @Override
    public void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        listener.onDownloadProgress(progress[0]);
    }

    @Override
    public void onPostExecute(String result) {
        wakeLock.release();
        if (result == null) {
            listener.onDownloadFinish(outputFile);
        } else {
            listener.onDownloadFailure(result);
        }
    }

    @Override
    public void onCancelled(String result) {
        // Released only while still held; unlike onPostExecute, this path checks for null and for
        // whether the lock is held.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
