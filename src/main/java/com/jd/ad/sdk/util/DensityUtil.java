package com.jd.ad.sdk.util;

import android.content.Context;

public class DensityUtil {

    /**
     * dp 转 px
     */
    public static int toPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
