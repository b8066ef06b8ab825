/*
 * Wraps one WorkingEnv and hands out its logger, a component built from the owner identity, a
 * process label and payload JSON, so callers reach the environment through a single object. The
 * PluginHelper is created in the constructor with this object, so it lives exactly as long as the
 * context does. buildPayload feeds the environment's DeviceInfo to Payload.buildPayloadJson and
 * returns the result as a string.
 */
package app.lock.host;

import android.app.ActivityManager;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import toolkit.sdk.android.core.runtime.base.logging.AvoidLogger;
import fs.fs.do_.fs.if_.for_.payload.Payload;
import toolkit.sdk.android.core.runtime.base.payload.plugin.PluginHelper;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkContext {
    @NonNull
    public final WorkingEnv env;

    @NonNull
    public final PluginHelper helper;

    public SdkContext(@NonNull WorkingEnv env) {
        this.env = env;
        // env is assigned first, so it is already set when the helper receives this object.
        helper = new PluginHelper(this);
    }

    @NonNull
    public AvoidLogger getLogger() {
        return env.logger;
    }

    @NonNull
    public Payload.Component getComponent() {
        // A new Component is made on each call; name and version come from the environment's
        // AppIdentity.
        AppIdentity identity = getEnv().identity;
        return new Payload.Component(identity.name, identity.version);
    }

    @NonNull
    public WorkingEnv getEnv() {
        return env;
    }

    @NonNull
    public PluginHelper getHelper() {
        return helper;
    }

    /**
     * 获取当前进程名称
     *
     * @return
     */
    @NonNull
    public String getProcessName() {
        int pid = android.os.Process.myPid();
        // Fallback label used when the pid is not in the running-process list, e.g. pid 1234 gives
        // "process:1234".
        String processName = String.format(Locale.getDefault(), "process:%d", pid);
        ActivityManager am = (ActivityManager) getEnv().getContext().getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            final List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
            // A null or empty list from getRunningAppProcesses keeps the fallback label.
            if (procInfos != null && !procInfos.isEmpty()) {
                for (ActivityManager.RunningAppProcessInfo procInfo : procInfos) {
                    if (procInfo.pid == pid) {
                        // A match gives "name:pid", e.g. process "main" with pid 1234 gives
                        // "main:1234"; the loop stops at the first match.
                        processName = String.format(Locale.getDefault(), "%s:%d", procInfo.processName, pid);
                        break;
                    }
                }
            }
        }
        return processName;
    }

    @Override
    @NonNull
    public String toString() {
        return env.toString();
    }

    @NonNull
    public String buildPayload(@Nullable Payload.Component mainComponent,
                               @NonNull Payload.Component callerComponent,
                               Map<String, JSONObject> extensions) throws JSONException {
        // A JSONException from building the payload is passed on to the caller.
        return Payload.buildPayloadJson(env.config, mainComponent, callerComponent, extensions).toString();
    }
}
