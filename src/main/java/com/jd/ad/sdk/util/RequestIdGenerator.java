package com.jd.ad.sdk.util;

import java.util.UUID;

public class RequestIdGenerator {

    public static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
