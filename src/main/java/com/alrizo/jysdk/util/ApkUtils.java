package com.alrizo.jysdk.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.FileProvider;

import com.alrizo.jysdk.Constant;

import java.io.File;

public class ApkUtils {
    /**
     * 通过 FileProvider（授权 Constant.AUTH）调起系统安装界面
     */
    public static void installApk(Context context, String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(FileProvider.getUriForFile(context, Constant.AUTH, new File(filePath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
