/*
 * Sends a device statistics report at most once per day, and only on TV devices. reportAsync
 * checks the TV flag on the caller's thread and queues the work on the shared task executor, while
 * reportNow and reportIfDue run inline without that check. The last report time lives in private
 * shared preferences, so the daily limit survives process restarts.
 */
package app.task.io;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresPermission;
import androidx.annotation.WorkerThread;

import app.lock.host.DeviceInfo;
import app.lock.host.SdkContext;
import toolkit.sdk.android.core.runtime.base.logging.AvoidLogger;
import app.task.io.StatTracker;
import app.toolkit.task.sdk.shell.runner.TaskExecutor;

public final class DeviceReporter {

    public static void reportAsync(@NonNull final SdkContext sdkContext) {
        AvoidLogger logger = sdkContext.getLogger();
        logger.log("report device info");

        boolean tv = sdkContext.getEnv().config.isTv();
        if (!tv) {
            logger.log("not tv, dont report");
            return;
        }

        TaskExecutor.getRunner().executor.execute(new Runnable() {
            @RequiresPermission(Manifest.permission.INTERNET)
            @Override
            public void run() {
                reportNow(sdkContext);
            }
        });
    }

    public static void reportNow(@NonNull final SdkContext sdkContext) {
        reportIfDue(sdkContext);
    }

    @RequiresPermission(Manifest.permission.INTERNET)
    @WorkerThread
    public static void reportIfDue(@NonNull final SdkContext sdkContext) {
        Context context = sdkContext.getEnv().getContext();
        DeviceInfo config = sdkContext.getEnv().config;
        final SharedPreferences preferences = context.getSharedPreferences("SP_NAME", Context.MODE_PRIVATE);
        // A missing entry reads as 0, so the first call on a device always reports.
        long timestamp = preferences.getLong("SP_REPORT_TIME", 0);

        long now = System.currentTimeMillis();
        long timePassed = now - timestamp;
        final long dayInMillis = 24 * 60 * 60 * 1000;
        // The limit is 86,400,000 ms and the test is strict; a clock set back before the stored
        // time gives a negative gap and suppresses reports.
        if (timePassed > dayInMillis) {
            StatTracker.track(context, config.getDeviceId(), "", config.getVersion());
            SharedPreferences.Editor editor = preferences.edit();
            editor.putLong("SP_REPORT_TIME", System.currentTimeMillis());
            editor.commit();
        }
    }
}
