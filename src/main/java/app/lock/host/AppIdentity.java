package app.lock.host;

import androidx.annotation.NonNull;

/**
 * SDK身份: 前缀(包名), 名称, 版本
 */
public final class AppIdentity {
    public final String prefix;
    public final String name;
    public final String version;

    public AppIdentity(String prefix, String name, String version) {
        this.prefix = prefix;
        this.name = name;
        this.version = version;
    }

    @Override
    @NonNull
    public String toString() {
        return String.format("%s_%s-%s", prefix, name, version);
    }
}
