package com.zenretra.cpl.util;

/**
 * 阅读量的显示：一万起以“万”计，保留一位小数
 */
public final class CountFormatter {

    private CountFormatter() {
    }

    public static String format(String count) {
        long n = Long.parseLong(count);
        if (n < 10000) {
            return String.valueOf(n);
        }
        return String.format(java.util.Locale.US, "%.1f万", n / 10000.0);
    }
}
