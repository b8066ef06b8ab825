/*
 * Holds one process-wide SdkContext, created lazily by getInstance, plus a debug flag. getInstance
 * fills in defaults, loads a loggable setting and builds the working environment once; later calls
 * return the same context and ignore their arguments. A loaded loggable value, when present,
 * overrides the flag set through setDebugEnabled. logMessage and logTrace write through the
 * context's logger and do nothing until it exists.
 */
package app.task.runner;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.config.LoggableConfig;
import app.lock.host.AppIdentity;
import app.lock.host.DeviceInfo;
import app.lock.host.SdkContext;
import app.lock.host.Udid;
import app.lock.host.WorkingEnv;
import app.toolkit.task.sdk.common.runtime.log.Logger;
import fs.fs.do_.fs.if_.for_.payload.Payload;

public final class TaskRunner {
    public static SdkContext runtime;
    public static LoggableConfig config;
    public static boolean debugEnabled;

    public static void logMessage(@NonNull String message) {
        if (!TextUtils.isEmpty(message)) {
            // Reading the field once into a local keeps the null check and the call on the same
            // object.
            SdkContext current = runtime;
            if (current != null) {
                current.getEnv().logger.log(message);
            }
        }
    }

    @NonNull
    public synchronized static SdkContext getInstance(@NonNull Context context, @NonNull String sourceKey, @Nullable String channel, @Nullable String deviceId) {
        if (runtime == null) {
            if (TextUtils.isEmpty(sourceKey)) {
                Logger.log("TASK_RUNNER", "empty cid, throw IllegalArgumentException");
                throw new IllegalArgumentException("invalid cid");
            }
            config = new LoggableConfig();
            // config is assigned before DeviceInfo.create calls isDebugEnabled below, so a loaded
            // loggable value decides the initial debug state.
            config.loadLoggable(context, "tksdk", "TASK_RUNNER");
            Logger.log("TASK_RUNNER", "test loggable: " + config.getLoggable());

            if (TextUtils.isEmpty(channel)) {
                channel = "mv";
            }
            String id = Payload.addPackagePrefix(context, sourceKey);

            if (TextUtils.isEmpty(deviceId)) {
                // A generated or stored id is used only when the caller passes none; the channel,
                // already defaulted to mv, decides the TV flag passed here.
                deviceId = Udid.getOrCreateUdid(context, DeviceInfo.isTvProduct(channel));
            }

            AppIdentity appIdentity = new AppIdentity("com.example.toolkits.android", "frame", "26");
            String preference = String.format("%s_%s", appIdentity.name, "tksdk_shell");
            String taskroot = String.format("%s_%s_taskroot", appIdentity.name, "tksdk_shell");
            WorkingEnv workingEnv = new WorkingEnv.Builder(appIdentity)
                    .setContext(context.getApplicationContext())
                    .setLoggable(false)
                    .setPreferenceName(preference)
                    .setTaskRootDir(taskroot)
                    .setConfig(DeviceInfo.create(id, channel, deviceId, isDebugEnabled()))
                    .setVerbose(true)
                    .setLogTag("TASK_RUNNER")
                    .build();
            runtime = new SdkContext(workingEnv);
            Logger.log("TASK_RUNNER", "generate runtime context success");
            Logger.log("TASK_RUNNER", "loggable: " + runtime.getEnv().config.isLoggable());
        }
        return runtime;
    }

    public static boolean isDebugEnabled() {
        LoggableConfig loggableConfig = config;
        if (loggableConfig == null) {
            return debugEnabled;
        }
        Boolean loggable = loggableConfig.getLoggable();
        // Example: loggable null with the flag true gives true; loggable false gives false
        // whatever the flag.
        return loggable != null ? loggable : debugEnabled;
    }

    public static synchronized void setDebugEnabled(boolean enabled) {
        TaskRunner.debugEnabled = enabled;
        // When a loggable value is loaded it takes precedence, so the new flag is only stored and
        // not pushed into the live DeviceInfo.
        if (config == null || config.getLoggable() == null) {
            if (runtime != null) {
                runtime.getEnv().config.setDebugEnabled(enabled);
            }
        }
    }

    public static void logTrace(@NonNull String trace) {
        logMessage(String.format("---------------->%s", trace));
    }
}
