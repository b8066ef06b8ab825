package com.example.platpush;

import com.alibaba.fastjson.JSON;

/**
 * json 转换
 */
public class JsonUtil {

    public static <T> T toObject(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public static String toJsonString(Object object) {
        return JSON.toJSONString(object);
    }
}
