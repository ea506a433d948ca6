package com.yalantis.ucrop.util;

import java.io.File;

/** File helpers of the image tools. */
public class CommonFileUtils {

    /** Deletes what the folder holds, folders within included; true when all of it is gone. */
    public static boolean deleteDir(String path) {
        File[] files = new File(path).listFiles();
        boolean deleted = true;
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleted &= deleteDir(file.getPath());
                }
                deleted &= file.delete();
            }
        }
        return deleted;
    }

    /** The file's length in bytes, 0 when there is none. */
    public static long getFileLength(String path) {
        return path == null ? 0 : new File(path).length();
    }
}
