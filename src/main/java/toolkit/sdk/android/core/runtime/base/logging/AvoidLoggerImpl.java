package toolkit.sdk.android.core.runtime.base.logging;

import android.util.Log;

/**
 * 输出到logcat
 */
public class AvoidLoggerImpl implements AvoidLogger {
    public String tag = "AvoidLogger";

    @Override
    public void setTag(String tag) {
        if (tag != null) {
            this.tag = tag;
        }
    }

    @Override
    public void log(String message) {
        Log.d(tag, String.valueOf(message));
    }

    @Override
    public void logf(String format, Object... args) {
        log(String.format(format, args));
    }
}
