package com.caltavik.sdk.utils.json;

import com.alibaba.fastjson.JSON;

/**
 * JSON工具（fastjson）
 */
public class QJSON {
    public static <T> T parseObject(String text, Class<T> clazz) throws QJSONException {
        try {
            return JSON.parseObject(text, clazz);
        } catch (Exception e) {
            throw new QJSONException(e);
        }
    }

    public static String toJSONString(Object object) {
        return JSON.toJSONString(object);
    }
}
