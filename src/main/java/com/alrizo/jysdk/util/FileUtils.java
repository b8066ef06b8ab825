package com.alrizo.jysdk.util;

import java.io.File;

public class FileUtils {
    /**
     * @return 文件所在目录的路径
     */
    public static String getDirectory(String path) {
        return new File(path).getParent();
    }
}
