package toolkit.sdk.android.core.runtime.base.logging;

public interface AvoidLogger {
    void setTag(String tag);

    void log(String message);

    void logf(String format, Object... args);
}
