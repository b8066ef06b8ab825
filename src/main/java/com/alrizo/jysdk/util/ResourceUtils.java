package com.alrizo.jysdk.util;

import android.content.Context;

public class ResourceUtils {
    /**
     * 按名字查找 drawable 的 id，找不到时为 0
     */
    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
