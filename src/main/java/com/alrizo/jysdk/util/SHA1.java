package com.alrizo.jysdk.util;

public class SHA1 {
    /**
     * @return 40 位小写十六进制摘要；空串或 null 时为 ""
     */
    public static String encode(String str) {
        return MD5.digest("SHA-1", str);
    }
}
