/*
 * Installs this instance as the process-wide uncaught exception handler and routes each crash one
 * of two ways. init must run first: it stores the context, remembers the earlier default handler,
 * builds the crash-log directory and queues an upload of any error.txt left by an earlier run.
 * When a crash's printed trace contains the SDK package name, or no earlier handler exists,
 * uncaughtException waits three seconds and kills the process. Otherwise it writes a JSON report
 * of device details plus the trace to error.txt and passes the crash on to the earlier handler.
 * saveException formats caught throwables on the shared pool and hands them to onSdkCrash.
 */
package com.caltavik.sdk.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.caltavik.sdk.KMADConfig;
import com.caltavik.sdk.KMADManager;
import com.caltavik.sdk.KmLog;
import com.caltavik.sdk.api.ApiManager;
import com.caltavik.sdk.kmad.model.KmAdParam;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;
import java.util.HashMap;

import org.json.JSONObject;

public class QCrashUtils implements Thread.UncaughtExceptionHandler {

  /**
   * Created eagerly at class load; getInstance only returns it, so every caller shares the handler
   * state set by init.
   */
  public static QCrashUtils instance = new QCrashUtils();
  /**
   * Captured in init before this instance replaces it; it is null when no handler was installed,
   * which sends every crash to the kill branch.
   */
  public Thread.UncaughtExceptionHandler defaultHandler;
  public Context context;
  /**
   * Stays null until init runs, so saveCrashLog and the upload task depend on init having been
   * called.
   */
  public String logDir;
  public String appKey;

  /**
   * 获取当前异常的栈信息，网络不可达引起的异常返回空串
   */
  public static String getStackTraceString(Throwable tr) {
    String stackTrace;
    if (tr != null) {
      // The loop starts from a wrapper whose cause is tr, so tr and every nested cause are
      // checked. For example, an IOException caused by UnknownHostException yields "".
      for (Throwable cause = new Throwable(KMADConfig.sdkVersion, tr); cause != null; cause = cause.getCause()) {
        if (cause instanceof UnknownHostException) {
          return "";
        }
      }

      StringWriter sw = new StringWriter();
      PrintWriter pw = new PrintWriter(sw);
      tr.printStackTrace(pw);
      pw.flush();
      stackTrace = sw.toString();
    } else {
      stackTrace = "";
    }

    return stackTrace;
  }

  public static synchronized QCrashUtils getInstance() {
    return instance;
  }

  /**
   *
   * 初始化
   */
  public void init(Context context) {

    // Only the first call does anything. A second call would otherwise capture this instance as
    // defaultHandler and make crashes recurse into themselves.
    if (this.context == null) {
      this.context = context;
      this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
      // Gives a path such as <external storage>/Android/data/<package>/crashLog. The directory is
      // created only when a log is written.
      this.logDir = Environment.getExternalStorageDirectory() + File.separator + "Android" + File.separator + "data" + File.separator + this.context.getPackageName() + File.separator + "crashLog";
      Thread.setDefaultUncaughtExceptionHandler(this);
      // Reads the key with "" as default. A stored non-String value would fail the cast here.
      String appKey = QSpUtils.getFromSP(context, QSpUtils.MY_APP_KEY, "");
      this.appKey = appKey;
      // Runs after appKey is set because the queued upload task reads it.
      uploadSavedErrors();
    }
  }

  /**
   * 在后台线程中处理异常
   */
  public void saveException(final Throwable throwable) {
    Runnable task = new Runnable() {
      public void run() {
        try {
          if (throwable != null) {
            String stackTrace = getErrorStackTrace(throwable);
            // The prefix adds at least ":", so the string is never empty. onSdkCrash is called
            // even when getErrorStackTrace returned "" for a network error.
            stackTrace = KMADConfig.sdkVersion.concat(":").concat(stackTrace);

            if (!TextUtils.isEmpty(stackTrace)) {
              QCrashUtils.this.onSdkCrash(stackTrace);
            }
          }
        } catch (Exception e) {
          DeveloperLog.LogE("CrashUtil", e);
        }

      }
    };
    KMADManager.getInstance().getThreadPoolExecutor().execute(task);
  }
  /**
   * @see Thread.UncaughtExceptionHandler#uncaughtException(Thread, Throwable)
   */
  @Override
  public void uncaughtException(Thread t, Throwable e) {
    // isSdkCrash also passes an SDK trace to onSdkCrash before the routing choice is made.
    boolean isSdkCrash = isSdkCrash(e);
    if (!isSdkCrash && defaultHandler != null) {
      // The log is written on this thread before delegating, so the file exists before the earlier
      // handler ends the process.
      saveCrashLog(formatStackTrace(e));
      defaultHandler.uncaughtException(t, e);
    } else {
      try {
        // This branch handles SDK crashes and also any crash when no earlier handler was captured.
        // Both are ended by a 3000 ms pause, then a process kill.
        Thread.sleep(3000);
      } catch (InterruptedException e1) {
        KmLog.e(e1);
      }
      android.os.Process.killProcess(android.os.Process.myPid());
      System.exit(1);
    }
  }

  /**!
   *  日志写入文件
   * */
  private void saveCrashLog(final String logInfo) {
    if (!TextUtils.isEmpty(logInfo)) {
      File dir = new File(this.logDir);
      if (!dir.exists()) {
        // If mkdirs fails, the log is dropped without any report.
        if (dir.mkdirs())
          writeLogFile(logInfo, dir);
      } else {
        writeLogFile(logInfo, dir);
      }
    }
  }

  /**
   * Unlike getStackTraceString, this keeps traces of network errors and adds no version prefix. It
   * returns "" only if printing throws.
   */
  private String formatStackTrace(Throwable e) {
    PrintWriter pw = null;
    StringWriter sw = new StringWriter();
    try {
      pw = new PrintWriter(sw);
      e.printStackTrace(pw);
    } catch (Exception ignore) {
      return "";
    } finally {
      if (pw != null) {
        pw.close();
      }
    }
    return sw.toString();
  }

  /**
   * 获取错误栈追踪
   */
  public static String getErrorStackTrace(Throwable tr) {
    return getStackTraceString(tr);
  }

  /**检查错误，是否为sdk的内部错误*/
  private boolean checkSdkCrash(Throwable ex) {

    boolean isInternalError = false;//是否为内部错误

    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw);
    ex.printStackTrace(pw);
    //求异常的cause
    Throwable cause = ex.getCause();
    // printStackTrace already prints the "Caused by" sections. This loop appends each cause's full
    // trace again, which affects only the substring test below.
    while (cause != null) {
      cause.printStackTrace(pw);
      cause = cause.getCause();
    }

    pw.close();
    String stackTrace = sw.toString();
    // Any occurrence counts, in a frame or a message. A single frame such as
    // com.caltavik.sdk.X.run marks the whole crash as internal.
    if (stackTrace.contains("com.caltavik.sdk")) {
      this.onSdkCrash(stackTrace);
      isInternalError = true;
    }

    return isInternalError;
  }

  private void uploadSavedErrors() {
    KMADManager.getInstance().getThreadPoolExecutor().execute(new Runnable() {
      public void run() {
        File file = new File(QCrashUtils.this.logDir + File.separator + "error.txt");
        if (file.exists()) {
          // readLogFile may return null, which skips the upload.
          StringBuilder sb = QAdUtils.readLogFile(file, "utf-8");
          if (sb != null) {
            String buildReportJson = sb.toString();
            if (!TextUtils.isEmpty(buildReportJson)) {
              KmAdParam param = new KmAdParam.Builder().setAppkey(QCrashUtils.this.appKey).setAdPlaceID("error_info").build();
              // The file already holds the JSON built by buildReportJson, so it is posted
              // unchanged under the "error_info" place id.
              ApiManager.postEventdata(context, KMADConfig.getReportErrorUrl(), buildReportJson, param);

              // Deleted once postEventdata returns. The shown code checks no result from the post.
              QAdUtils.deleteFile(file);
            }
          }
        }
      }
    });
  }

  private boolean isSdkCrash(Throwable ex) {
    // A null throwable is treated as not internal.
    return ex != null && checkSdkCrash(ex);
  }

  /**
   * 写入日志到文件
   */
  private void writeLogFile(final String content, final File file) {
    // Writing runs on the calling thread, so the file is complete before the previous handler
    // ends the process. A second thread joined from the main thread could wait forever on work
    // that needs the main thread (the web view's user agent).
    Runnable writer = new Runnable() {
      public void run() {
        ByteArrayInputStream inputStream;
        FileOutputStream fos = null;
        try {
          // Android's default charset is UTF-8, which matches the "utf-8" used when
          // uploadSavedErrors reads the file back.
          inputStream = new ByteArrayInputStream(buildReportJson(content).getBytes());
          File errorFile = new File(file, "error.txt");
          // Opened without append, so each crash overwrites error.txt and only the latest report
          // waits for upload.
          fos = new FileOutputStream(errorFile);
          int byteCount;
          byte[] buffer = new byte[1024];

          // Copies in 1024-byte chunks until read returns -1 at the end of the byte array.
          while((byteCount = inputStream.read(buffer)) != -1) {
            fos.write(buffer, 0, byteCount);
          }

          fos.flush();
        } catch (FileNotFoundException e) {
          e.printStackTrace();
        } catch (IOException e) {
          e.printStackTrace();
        } finally {
          if(fos != null) {
            try {
              fos.close();
            } catch (IOException e) {
              e.printStackTrace();
            }
          }

        }

      }
    };
    // Called directly instead of being passed to a Thread, so nothing is started or joined.
    writer.run();
  }

  private String buildReportJson(String stackTrace) {
    HashMap<String, Object> customMaps = new HashMap<String, Object>();
    customMaps.put("os", "android");
    customMaps.put("os_version", Build.VERSION.RELEASE);
    customMaps.put("model", Build.MODEL);
    customMaps.put("make", Build.MANUFACTURER);
    customMaps.put("brand", Build.BRAND);
    customMaps.put("android_id", QAdUtils.getAndroidID(context));
    customMaps.put("ua", QAdUtils.getUserAgent(context));
    customMaps.put("imei", QAdUtils.getImei(context));
    // Fixed at 1 and not read from the device.
    customMaps.put("orientation", 1);
    customMaps.put("network", QAdUtils.getNetWork(context));
    // Built as width x height in pixels, for example "1080x1920".
    customMaps.put("screen", context.getResources().getDisplayMetrics().widthPixels + "x" + context.getResources().getDisplayMetrics().heightPixels);
    customMaps.put("dpi", context.getResources().getDisplayMetrics().densityDpi + "");
    customMaps.put("isp", QAdUtils.getISp(context));
    customMaps.put("appkey", this.appKey);
    customMaps.put("pkg", QAdUtils.getAppPkg(context));
    customMaps.put("sdk_ver", QAdUtils.getSdkVersion());
    HashMap<String, Object> customexMaps = new HashMap<String, Object>();
    customexMaps.put("crashLog", stackTrace);
    customexMaps.put("crashTime", QAdUtils.getTimeStr());
    customexMaps.put("crashAppName", QAdUtils.getAppName(context));
    customexMaps.put("crashAppVer", QAdUtils.getAppVersion(context));
    customexMaps.put("memory", QAdUtils.getMemory(context));
    customexMaps.put("storage", QAdUtils.getStorage());
    customexMaps.put("cpu", QAdUtils.getCpuABi());
    JSONObject jsonObj = new JSONObject(customexMaps);

    // The crash details are stored as a JSON string inside the outer object. The payload therefore
    // holds "errorMsg":"{\"crashLog\":...}" rather than a nested object.
    customMaps.put("errorMsg", jsonObj.toString());
    JSONObject jsonCollection = new JSONObject(customMaps);
    return jsonCollection.toString();
  }

  private void onSdkCrash(String stackTrace) {

  }


}
