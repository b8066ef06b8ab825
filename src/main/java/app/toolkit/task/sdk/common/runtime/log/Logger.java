package app.toolkit.task.sdk.common.runtime.log;

import android.util.Log;

public final class Logger {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
