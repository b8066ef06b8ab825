package com.zenretra.hads.common.data;

import org.json.JSONObject;

/**
 * 响应解析器：EventReporter 把响应体字符串交给 parse，返回值放进 NetResponse.body
 */
public abstract class BaseParser<T> {

    public abstract Object parse(Object data);

    protected int optInt(JSONObject json, String key) {
        return json.optInt(key);
    }

    protected String optString(JSONObject json, String key) {
        return json.optString(key);
    }

    @SuppressWarnings("unchecked")
    protected <V> V optValue(JSONObject json, String key) {
        return (V) json.opt(key);
    }
}
