package com.caltavik.sdk.utils.request.network;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求头
 */
public class Headers {
    public final Map<String, String> values = new LinkedHashMap<>();

    public Headers add(String name, String value) {
        values.put(name, value);
        return this;
    }
}
