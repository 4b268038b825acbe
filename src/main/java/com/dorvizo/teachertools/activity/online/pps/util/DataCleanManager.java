/*
 * Recursively deletes everything inside a directory and keeps the directory itself. Failed
 * deletions are ignored.
 */
package com.dorvizo.teachertools.activity.online.pps.util;

import java.io.File;

/**
 * 清除缓存文件
 */
public class DataCleanManager {

    /**
     * 删除目录下的所有文件(保留目录本身)
     */
    public static void cleanCustomCache(String filePath) {
        deleteFilesByDirectory(new File(filePath));
    }

    private static void deleteFilesByDirectory(File directory) {
        File[] files = directory.listFiles();
        // listFiles returns null for a path that is not a directory or cannot be read, and then
        // nothing is deleted.
        if (files == null) {
            return;
        }
        for (File item : files) {
            if (item.isDirectory()) {
                // Children are removed first because File.delete cannot remove a non-empty
                // directory.
                deleteFilesByDirectory(item);
            }
            item.delete();
        }
    }
}
