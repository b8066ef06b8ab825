package app.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 日志开关配置: 从名为name的SharedPreferences中读取key的布尔值, 未设置时为null
 */
public class LoggableConfig {
    public Boolean loggable;

    public void loadLoggable(Context context, String name, String key) {
        SharedPreferences sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        loggable = sp.contains(key) ? sp.getBoolean(key, false) : null;
    }

    public Boolean getLoggable() {
        return loggable;
    }
}
