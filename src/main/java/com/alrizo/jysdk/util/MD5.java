package com.alrizo.jysdk.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class MD5 {
    /**
     * @return 32 位小写十六进制摘要；空串或 null 时为 ""
     */
    public static String getMD5Str(String str) {
        return digest("MD5", str);
    }

    static String digest(String algorithm, String str) {
        if (StringUtils.isEmpty(str)) {
            return "";
        }
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance(algorithm).digest(str.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
