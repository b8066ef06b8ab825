/* Stand-in for Funshion's string helper (no registry serves that SDK): null becomes "". */
package com.funshion.video.util;

public final class FSString {
    public static String wrap(String s) {
        return s == null ? "" : s;
    }
}
