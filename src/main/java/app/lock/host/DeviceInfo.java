package app.lock.host;

import androidx.annotation.NonNull;

import java.util.Locale;

/**
 * SDK配置: 来源id, 渠道, 设备id, 调试开关
 */
public final class DeviceInfo {
    // 与TaskRunner中AppIdentity的版本一致
    public static final String VERSION = "26";

    public final String id;
    public final String channel;
    public final String deviceId;
    public volatile boolean debug;

    public DeviceInfo(String id, String channel, String deviceId, boolean debug) {
        this.id = id;
        this.channel = channel;
        this.deviceId = deviceId;
        this.debug = debug;
    }

    public static DeviceInfo create(String id, String channel, String deviceId, boolean debug) {
        return new DeviceInfo(id, channel, deviceId, debug);
    }

    /**
     * 渠道以tv开头的为电视产品
     */
    public static boolean isTvProduct(String channel) {
        return channel != null && channel.toLowerCase(Locale.US).startsWith("tv");
    }

    public boolean isTv() {
        return isTvProduct(channel);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getVersion() {
        return VERSION;
    }

    public boolean isLoggable() {
        return debug;
    }

    public String getLoggable() {
        return String.valueOf(debug);
    }

    public void setDebugEnabled(boolean enabled) {
        this.debug = enabled;
    }

    public String getOriginChannelId() {
        return channel;
    }

    public String getChannelIdString() {
        return channel;
    }

    public String getFudid() {
        return deviceId;
    }

    public String getOriginFudid() {
        return deviceId;
    }

    public String getClient() {
        return id;
    }

    @Override
    @NonNull
    public String toString() {
        return String.format("id=%s, channel=%s, fudid=%s, debug=%s", id, channel, deviceId, debug);
    }
}
