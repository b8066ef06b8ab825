package com.alrizo.adsdk.common;

import android.content.Context;

import com.alrizo.jysdk.util.JyLog;

import dalvik.system.DexClassLoader;

import java.io.File;

public class PluginManager {
    public static final String DEX_FILE_NAME = "sdk_dex.jar";

    public static Class getClass(Context mContext, String className) {
        Class dynamicClass = null;
        //指定Dex（jar、apk中classes.dex）
        final String dexPath = mContext.getExternalCacheDir().toString() + File.separator + DEX_FILE_NAME;
        //指定dex解压路径
        File dexOutputDir = mContext.getDir("dex", 0);
        JyLog.d("Dynamic dexPath:" + dexPath + " dexOutputDir:" + dexOutputDir.getAbsolutePath());

        //创建类加载器，把dex加载到虚拟机中
        DexClassLoader classLoader = new DexClassLoader(
                dexPath,
                dexOutputDir.getAbsolutePath(),
                null,
                mContext.getClassLoader()
        );

        try {
            //加载指定的类
            dynamicClass = classLoader.loadClass(className);
        } catch (Exception e) {
            e.printStackTrace();
            JyLog.d("Dynamic iShowString is null");
        }
        return dynamicClass;
    }
}
