package app.task.io;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 按加入顺序拼成 k=v&k=v, 值由调用者编码
 */
public final class Params {
    public final Map<String, String> values = new LinkedHashMap<>();

    public static Params create() {
        return new Params();
    }

    public Params put(String key, String value) {
        values.put(key, value);
        return this;
    }

    public Params putAll(Params params) {
        values.putAll(params.values);
        return this;
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    public String toQueryString() {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return builder.toString();
    }
}
